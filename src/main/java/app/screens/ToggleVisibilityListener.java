package app.screens;

import app.model.AppLogger;
import app.p2p.AdapterRegistry;
import app.p2p.DeviceManager;
import app.stages.NearbyLobbyView;
import app.jalnerex.AppState;
import input.UiEvent;
import scene.Codec;
import utils.ClickHandler;
import java.util.ArrayList;

public final class ToggleVisibilityListener extends ClickHandler {
    public final LobbyScreen3 screen;

    public ToggleVisibilityListener(NearbyLobbyView screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(UiEvent event, float x, float y) {
        if(Codec.canClick(this.screen.leftSlot) == true) {
            AppLogger.info("Toggle Visibility");
            // The ad runs before the P2P check, so it runs even when there is no manager.
            AppState.runDefaultAd();
            AdapterRegistry registry = AppState.network;
            if(registry == null) {
                AppLogger.error("No P2P manager");
            } else {
                // Stops discovery on every registered adapter; any item that is not a
                // DeviceManager fails here with ClassCastException.
                for(DeviceManager manager : (ArrayList<DeviceManager>) registry.adapters) {
                    manager.stopDiscovery();
                }
            }

        }
    }
}
