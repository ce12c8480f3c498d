/*
 * Click handler on the lobby's leftSlot. After ClickGuard accepts the click, it runs the default
 * ad and then calls stopDiscovery on each DeviceManager in the network registry.
 */
package app.screens;

import app.model.AppLogger;
import app.p2p.AdapterRegistry;
import app.p2p.DeviceManager;
import app.game3.MenuScreenTask;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import java.util.ArrayList;

public final class ToggleVisibilityListener extends ClickListener {
    public final LobbyScreen3 screen;

    public ToggleVisibilityListener(MenuScreenTask screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if(ClickGuard.accepts(this.screen.leftSlot) == true) {
            AppLogger.info("Toggle Visibility");
            AppState.runDefaultAd();
            AdapterRegistry registry = AppState.network;
            // With no registry, only an error is logged; the ad has still run.
            if(registry == null) {
                AppLogger.error("No P2P manager");
            } else {
                // The registry's adapters collection is cast to ArrayList<DeviceManager>, and each
                // adapter stops discovery in list order.
                for(DeviceManager manager : (ArrayList<DeviceManager>) registry.adapters) {
                    manager.stopDiscovery();
                }
            }

        }
    }
}
