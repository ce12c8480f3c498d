package app.events;

/** Notified when the level infos arrive. */
public interface LevelInfosReceivedListener {
    void onLevelInfosReceived();
}
