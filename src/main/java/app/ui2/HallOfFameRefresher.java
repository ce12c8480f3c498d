/*
 * Sync-state listener that looks up the player entry named "hall of fame hof_points". When the
 * result differs from the screen's selection, it stores the new selection and shows the matching
 * achievement's data on the leaderboard screen.
 */
package app.ui2;

import app.events.SyncStateListener;
import app.model.Leaderboard;
import app.model.NamedIndex;
import app.jalnerex.AppState;

/**
 * Shows the hall of fame entry on the leaderboard screen when it changes.
 */
public final class HallOfFameRefresher implements SyncStateListener
{
    public final LeaderboardScreen owner;


    public HallOfFameRefresher(LeaderboardScreen owner)
    {
        this.owner = owner;
    }


    @Override
    public void onSyncStateChanged()
    {
        LeaderboardScreen $this = this.owner;
        NamedIndex achievement = AppState.findPlayer("hall of fame hof_points");

        // This is a reference comparison: the screen is only updated when a different object, or
        // null, comes back.
        if ($this.selectedIndex != achievement)
        {
            $this.selectedIndex = achievement;
            Leaderboard game = null;

            // When no entry is found, setGame is called with null.
            if (achievement != null)
            {
                game = AppState.findAchievement(achievement.index);
            }

            $this.setGame(game);
        }
    }
}
