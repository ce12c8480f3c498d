package app.events;

/** Notified when the user's sync state changes. */
public interface SyncStateListener {
    void onSyncStateChanged();
}
