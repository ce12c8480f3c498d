/*
 * Whenever nearby support changes, re-runs the lobby screen's layout; the listener receives no
 * data and reads nothing else.
 */
package app.screens;

import app.events.NearbySupportedListener;
import app.game3.SettingsScreenTask;

public final class ResizeListener implements NearbySupportedListener {

    public final LobbyScreen2 screen;

    public ResizeListener(SettingsScreenTask screen) {
        this.screen = screen;
    }

    @Override
    public final void onNearbySupportedChanged() {
        screen.layout();
    }
}
