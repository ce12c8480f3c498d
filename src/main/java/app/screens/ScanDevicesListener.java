/*
 * Click handler on the lobby's rightSlot that starts or stops device scanning. After ClickGuard
 * accepts the click, it runs the default ad and then toggles the network registry.
 */
package app.screens;

import app.model.AppLogger;
import app.p2p.AdapterRegistry;
import app.game3.MenuScreenTask;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ScanDevicesListener extends ClickListener {
    public final LobbyScreen3 screen;

    public ScanDevicesListener(MenuScreenTask screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if(ClickGuard.accepts(this.screen.rightSlot) == true) {
            AppLogger.info("Scan for Devices");
            AppState.runDefaultAd();
            // setActive receives true when the screen has no host and false when it already has
            // one.
            boolean flag = this.screen.hasHost == false;
            AdapterRegistry registry = AppState.network;
            // With no registry, the click only logs an error; the ad has already run by this
            // point.
            if(registry == null) {
                AppLogger.error("No P2P manager");
            } else {
                registry.setActive(flag);
            }

        }
    }
}
