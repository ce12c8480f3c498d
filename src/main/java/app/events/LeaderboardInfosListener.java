package app.events;

/** Notified when the leaderboard infos arrive. */
public interface LeaderboardInfosListener {
    void onLeaderboardInfosReceived();
}
