/*
 * Language-change listener that calls updateTitle on its TitleScreen, so the title is refreshed
 * after each language change.
 */
package app.screens;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class ResumeListener implements LanguageListener {
    public final TitleScreen screen;

    public ResumeListener(TitleScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        this.screen.updateTitle();
    }
}
