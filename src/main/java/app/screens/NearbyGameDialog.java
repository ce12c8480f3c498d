/*
 * Nearby-devices panel that only stores the lobby screen it was built for.
 */
package app.screens;

import app.game3.MenuScreenTask;
import app.ui2.NearbyDevicesPanel;

public final class NearbyGameDialog extends NearbyDevicesPanel {
    public final LobbyScreen3 screen;

    public NearbyGameDialog(MenuScreenTask sv) {
        this.screen = sv;
    }
}
