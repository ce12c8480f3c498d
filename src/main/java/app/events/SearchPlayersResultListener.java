package app.events;

/** Listener for SearchPlayersResult events. */
public interface SearchPlayersResultListener {
    /**
     * SearchPlayersResultNotifier passes one shared result instance to every registered listener.
     */
    void onSearchPlayersResult(SearchPlayersResult event);
}
