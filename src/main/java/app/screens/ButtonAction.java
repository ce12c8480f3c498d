/*
 * Button callback that reacts to a back action by asking the screen it was built with to refresh
 * its badge.
 */
package app.screens;

import app.events.ButtonCallback;
import app.game3.SettingsScreenTask;

public final class ButtonAction implements ButtonCallback {

    public final LobbyScreen2 screen;

    public ButtonAction(SettingsScreenTask screen) {
        this.screen = screen;
    }

    @Override
    public final void onBack() {
        screen.refreshBadge();
    }
}
