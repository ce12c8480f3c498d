package app.events;

/** Notified when a panel must rebuild its contents. */
public interface RefreshListener {
    void onRefresh();
}
