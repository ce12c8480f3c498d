/*
 * Theme-change listener that sets the settings screen's logButton label to the localized name key
 * of the current AppState theme.
 */
package app.screens;

import app.events.ThemeChangedEvent;
import app.events.ThemeListener;
import app.game3.SettingsScreenHolder;
import app.jalnerex.AppState;
import app.jalnerex.Theme;

public final class PlayerNameListener implements ThemeListener {

    public final SettingsScreen screen;

    public PlayerNameListener(SettingsScreenHolder screen) {
        this.screen = screen;
    }

    @Override
    public void onThemeChanged(ThemeChangedEvent event) {
        if(this.screen.logButton != null) {
            Theme theme = AppState.theme;
            // With no theme set, the button gets an empty label. If logButton is null, the event
            // is ignored entirely.
            String playerName = "";

            if(theme != null) {
                playerName = AppState.localize(theme.info.nkey);
            }

            this.screen.logButton.setText(playerName);
        }

    }

}
