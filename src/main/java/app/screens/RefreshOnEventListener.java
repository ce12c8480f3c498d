/*
 * Language listener that makes the leaderboard screen rebuild its labels through updateLabels each
 * time the language changes, ignoring the event's contents.
 */
package app.screens;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class RefreshOnEventListener implements LanguageListener {

    public final LeaderboardScreen screen;

    public RefreshOnEventListener(LeaderboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        screen.updateLabels();
    }
}
