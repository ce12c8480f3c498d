package app.events;

/** Listener for SearchPlayersReceived events. */
public interface SearchPlayersQueryListener {
    /**
     * Called by SearchPlayersNotifier, which passes one shared event to every listener.
     */
    void onSearchPlayersQuery(SearchPlayersQuery event);
}
