package app.events;

/** Notified when the active Play & Wait matches change. */
public interface AsyncActiveMatchesListener {
    void onAsyncActiveMatchesChanged();
}
