package app.screens;

import app.model.AppLogger;
import app.p2p.AdapterRegistry;
import app.stages.NearbyLobbyView;
import app.jalnerex.AppState;
import input.UiEvent;
import scene.Codec;
import utils.ClickHandler;

public final class ScanDevicesListener extends ClickHandler {
    public final LobbyScreen3 screen;

    public ScanDevicesListener(NearbyLobbyView screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(UiEvent event, float x, float y) {
        if(Codec.canClick(this.screen.rightSlot) == true) {
            AppLogger.info("Scan for Devices");
            // The ad runs before the P2P check, so it runs even when there is no manager.
            AppState.runDefaultAd();
            // Scanning is switched on only when this lobby has no host; otherwise the registry is
            // set inactive.
            boolean flag = this.screen.hasHost == false;
            AdapterRegistry registry = AppState.network;
            if(registry == null) {
                AppLogger.error("No P2P manager");
            } else {
                registry.setActive(flag);
            }

        }
    }
}
