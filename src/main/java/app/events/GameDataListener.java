package app.events;

/** Notified when the game data arrives. */
public interface GameDataListener {
    void onGameDataReceived();
}
