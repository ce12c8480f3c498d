/*
 * Language-change listener for the settings screen. It logs the event, sets the language button
 * label to the display name of the chosen language, then has the screen refresh its other texts.
 */
package app.screens;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.model.AppLogger;
import app.scoring.Language;
import app.game3.SettingsScreenHolder;

public final class PlayerJoinedListener implements LanguageListener {
    public final SettingsScreen screen;

    public PlayerJoinedListener(SettingsScreenHolder screen) {
        this.screen = screen;
    }

    @Override
    public void onLanguageChanged(LanguageChangedEvent event) {
        AppLogger.info(event.toString());
        this.screen.languageButton.setText(Language.displayName(event.language));
        this.screen.updateTexts();
    }
}
