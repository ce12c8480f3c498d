package app.events;

/** Notified when a game session starts. */
public interface SessionStartListener {
    void onSessionStart();
}
