/*
 * On a theme change, asks the owning lobby screen to refresh its player reference; the
 * SettingsScreenTask passed in is held as a LobbyScreen2.
 */
package app.screens;

import app.events.ThemeChangedEvent;
import app.events.ThemeListener;
import app.game3.SettingsScreenTask;

public final class ReloadListener implements ThemeListener {
    public final LobbyScreen2 owner;

    public ReloadListener(SettingsScreenTask task) {
        super();
        owner = task;
    }

    @Override
    public void onThemeChanged(ThemeChangedEvent event) {
        this.owner.refreshPlayerRef();
        return;
    }
}
