package events;

/** Notified when a screen is shown. */
public interface ShowListener {
    void onShow();
}
