/*
 * On each sync-state change, looks up the player named 'hi-score hs_points'. When it differs from
 * the board the leaderboard screen holds, it stores that player and pushes the player's
 * achievement entry to the screen.
 */
package app.ui2;

import app.events.SyncStateListener;
import app.model.Leaderboard;
import app.model.NamedIndex;
import app.jalnerex.AppState;

public final class HiScoreChangeListener implements SyncStateListener {

    /** Reference to the enclosing leaderboard screen. */
    public final LeaderboardScreen2 screen;

    /** Creates a new listener associated with the specified leaderboard screen. */
    public HiScoreChangeListener(LeaderboardScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void onSyncStateChanged() {
        LeaderboardScreen2 leaderboardScreen = screen;
        NamedIndex player = AppState.findPlayer("hi-score hs_points");
        // The check is by reference, so an unchanged player skips setEntry, while a player that
        // became null clears the entry.
        if (leaderboardScreen.board != player) {
            leaderboardScreen.board = player;
            Leaderboard entry = null;
            if (player != null) {
                entry = AppState.findAchievement(player.index);
            }
            leaderboardScreen.setEntry(entry, false);
        }
    }

}
