/*
 * Void event listener that only asks the lobby screen to refresh its state with refreshState on
 * each event.
 */
package app.screens;

import app.events.VoidListener;
import app.game3.SettingsScreenTask;

public final class StateChangeListener implements VoidListener {

    public final LobbyScreen2 screen;

    public StateChangeListener(SettingsScreenTask screen) {
        this.screen = screen;
    }

    @Override
    public final void onEvent() {
        screen.refreshState();
    }
}
