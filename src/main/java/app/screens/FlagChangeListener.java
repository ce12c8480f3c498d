/*
 * Copies each boolean payload's flag into the lobby screen's flagEnabled, calling updateInputState
 * only when the value actually changes, while refreshState runs for every payload, changed or not.
 */
package app.screens;

import app.events.BooleanPayload;
import app.events.BooleanPayloadListener;
import app.game3.SettingsScreenTask;

public final class FlagChangeListener implements BooleanPayloadListener {

    public final LobbyScreen2 screen;

    public FlagChangeListener(SettingsScreenTask screen) {
        this.screen = screen;
    }

    @Override
    public final void onBooleanPayload(BooleanPayload payload) {
        boolean value = payload.flag;
        if (screen.flagEnabled != value) {
            screen.flagEnabled = value;
            screen.updateInputState();
        }
        screen.refreshState();
    }
}
