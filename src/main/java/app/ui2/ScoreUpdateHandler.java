/*
 * User-event listener that passes an event's leaderboard to the leaderboard screen only when it
 * has the same index as the screen's current selection.
 */
package app.ui2;

import app.events.UserEvent;
import app.events.UserEventListener;
import app.model.Leaderboard;
import app.model.NamedIndex;

/**
 * Shows updated leaderboard data when it belongs to the selected entry.
 */
public final class ScoreUpdateHandler implements UserEventListener
{
    public final LeaderboardScreen owner;

    public ScoreUpdateHandler(LeaderboardScreen owner)
    {
        this.owner = owner;
    }


    @Override
    public void onUserEvent(UserEvent event)
    {
        Leaderboard achievement = event.user;
        LeaderboardScreen $this = this.owner;
        NamedIndex leaderboard = $this.selectedIndex;

        // With no selection, events are ignored. Matching is by index, so a different object with
        // the same index still updates the screen.
        if ((leaderboard != null) && (leaderboard.index == achievement.index))
        {
            $this.setGame(achievement);
        }
    }
}
