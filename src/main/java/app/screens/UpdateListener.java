/*
 * Language listener that rebuilds the statistics screen's labels through updateLabels each time
 * the language changes; the event is not read.
 */
package app.screens;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class UpdateListener implements LanguageListener {

    public final StatisticsScreen screen;

    public UpdateListener(StatisticsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        screen.updateLabels();
    }
}
