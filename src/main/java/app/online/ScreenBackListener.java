/*
 * Calls updateTexts on its level screen each time the language changes, so the screen's labels
 * follow the new language.
 */
package app.online;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class ScreenBackListener implements LanguageListener {

    public final LevelScreen screen;

    public ScreenBackListener(LevelScreen level) {
        screen = level;
    }

    @Override public final void onLanguageChanged(LanguageChangedEvent event) {
        screen.updateTexts();
    }
}
