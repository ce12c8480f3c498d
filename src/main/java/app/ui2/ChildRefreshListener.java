/*
 * Reacts to a language change by calling updateLabels() on each ScoreSheetLayout2 held in the
 * leaderboard panel's items list.
 */
package app.ui2;

import java.util.List;
import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class ChildRefreshListener implements LanguageListener {
    public final LeaderboardPanel panel;

    public ChildRefreshListener(LeaderboardPanel leaderboardPanel) {
        this.panel = leaderboardPanel;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        List<ScoreSheetLayout2> list = this.panel.items;
        // A null items list is skipped, and an empty one does nothing.
        if (list != null) {
            for (ScoreSheetLayout2 item: list) {
                item.updateLabels();
            }
        }
    }
}
