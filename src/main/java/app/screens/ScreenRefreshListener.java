/*
 * Language listener that asks the screen it holds to refresh its labels on every language change.
 */
package app.screens;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.game3.HudScreenHolder;

public final class ScreenRefreshListener implements LanguageListener {

    public final TrainingScreen screen;

    public ScreenRefreshListener(HudScreenHolder screen) {
        this.screen = screen;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        this.screen.refreshLabels();
    }
}
