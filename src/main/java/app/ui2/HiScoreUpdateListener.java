package app.ui2;

import app.events.UserEvent;
import app.events.UserEventListener;
import app.model.Leaderboard;
import app.model.NamedIndex;

public final class HiScoreUpdateListener implements UserEventListener {

    /** Reference to the enclosing leaderboard screen. */
    public final LeaderboardScreen2 screen;

    /** Creates a new listener associated with the specified leaderboard screen. */
    public HiScoreUpdateListener(LeaderboardScreen2 screen) {
        this.screen = screen;
    }

    /**
     * The event's entry is applied only when a board is shown and its index matches the entry's
     * index; while board is null, all events are ignored.
     */
    @Override
    public final void onUserEvent(UserEvent event) {
        Leaderboard entry = event.user;
        LeaderboardScreen2 leaderboardScreen = screen;
        NamedIndex board = leaderboardScreen.board;
        if (board != null && board.index == entry.index) {
            leaderboardScreen.setEntry(entry, false);
        }
    }
}
