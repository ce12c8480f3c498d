/*
 * When its action fires, has the settings screen update its send-log option; the holder passed in
 * is stored as a SettingsScreen.
 */
package app.screens;

import app.events.ActionCallback;
import app.game3.SettingsScreenHolder;

public final class ResetListener implements ActionCallback {
    public final SettingsScreen screen;

    public ResetListener(SettingsScreenHolder holder) {
        super();
        screen = holder;
    }

    @Override
    public void onAction() {
        screen.updateSendLogOption();
        return;
    }
}
