/*
 * Handles user events: when the screen has a session whose index matches the event's leaderboard
 * index, that leaderboard becomes the current group; otherwise nothing happens.
 */
package app.ui2;

import app.events.UserEvent;
import app.events.UserEventListener;
import app.model.Leaderboard;

public final class MatchListener implements UserEventListener {

    public final ScoreboardScreen panel;

    public MatchListener(ScoreboardScreen panel) {
        this.panel = panel;
    }

    @Override
    public void onUserEvent(UserEvent event) {
        Leaderboard data = event.user;
        if (panel.session != null && panel.session.index == data.index) {
            panel.setCurrentGroup(data);
        }
    }

}
