package app.events;

/** Notified when the game list needs a refresh. */
public interface GameListRefreshListener {
    void onRefresh();
}
