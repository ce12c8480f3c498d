package app.events;

/** Notified when the achievement count changes. */
public interface CountListener {
    void onCountChanged();
}
