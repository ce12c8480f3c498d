package app.events;

/** Notified when the game history changes. */
public interface HistoryListener {
    void onHistoryChanged();
}
