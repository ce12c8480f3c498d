/*
 * Language listener that reapplies a LeaderboardScreen2's localized headers through setHeaderText
 * on each language change.
 */
package app.ui2;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class ListRefreshListener implements LanguageListener {
    public final LeaderboardScreen2 owner;

    public ListRefreshListener(LeaderboardScreen2 screen) {
        owner = screen;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        owner.setHeaderText();
    }
}
