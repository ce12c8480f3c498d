package app.events;

/** Notified when the online players need a refresh. */
public interface OnlineRefreshListener {
    void onRefresh();
}
