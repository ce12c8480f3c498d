package app.events;

/** Notified when the rewarded video's playable state changes. */
public interface ButtonCallback {
    void onBack();
}
