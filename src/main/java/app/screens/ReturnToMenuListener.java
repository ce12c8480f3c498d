/*
 * Action listener that refreshes the badge on the stored lobby screen. The constructor takes a
 * SettingsScreenTask and keeps it as a LobbyScreen2.
 */
package app.screens;

import app.events.ActionListener;
import app.game3.SettingsScreenTask;

public final class ReturnToMenuListener implements ActionListener {
    public final LobbyScreen2 run;

    public ReturnToMenuListener(SettingsScreenTask screen) {
        this.run = screen;
    }

    @Override
    public void run() {
        this.run.refreshBadge();
    }
}
