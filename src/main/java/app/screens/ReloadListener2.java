/*
 * On a language change, has the held lobby screen update its status and then its labels. The
 * constructor takes a SettingsScreenTask and stores it as a LobbyScreen2.
 */
package app.screens;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.game3.SettingsScreenTask;

public final class ReloadListener2 implements LanguageListener {
    public final LobbyScreen2 screen;

    public ReloadListener2(SettingsScreenTask screen) {
        this.screen = screen;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        LobbyScreen2 screen = this.screen;
        screen.updateStatus();
        screen.updateLabels();
    }
}
