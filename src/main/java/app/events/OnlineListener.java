package app.events;

/** Notified when the buddy list's online states change. */
public interface OnlineListener {
    void onOnlineChanged();
}
