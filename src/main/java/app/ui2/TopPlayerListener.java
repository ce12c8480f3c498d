/*
 * Sync listener that looks up the "top players chips" entry and, only when it differs from the
 * scoreboard's stored one, stores it and sets the current group to its achievement, or to null if
 * no entry was found.
 */
package app.ui2;

import app.events.SyncStateListener;
import app.model.NamedIndex;
import app.jalnerex.AppState;

public final class TopPlayerListener implements SyncStateListener {
    public final ScoreboardScreen panel;

    public TopPlayerListener(final ScoreboardScreen panel) {
       this.panel = panel;

    }

    @Override
    public final void onSyncStateChanged() {
        ScoreboardScreen panel = this.panel;
		NamedIndex session = AppState.findPlayer("top players chips");
		if (panel.session != session) {
			panel.session = session;
			panel.setCurrentGroup(session != null ? AppState.findAchievement(session.index) : null);
		}
    }
}
