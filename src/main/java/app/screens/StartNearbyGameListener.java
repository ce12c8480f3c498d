package app.screens;

import ads.DeviceInfoProvider;
import app.model.AppLogger;
import app.modes.NearbyGameSettings;
import app.stages.NearbyGameStarter;
import app.stages.NearbyLobbyView;
import app.stages.ScreenNavigator;
import app.game3.ShopConfirmListener;
import app.jalnerex.AppState;
import input.UiEvent;
import scene.Codec;
import utils.ClickHandler;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

public final class StartNearbyGameListener extends ClickHandler {
    public final LobbyScreen3 screen;

    public StartNearbyGameListener(NearbyLobbyView screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(UiEvent event, float x, float y) {
        if(Codec.canClick(this.screen.startButton) == true) {
            // Disabled at once so that a second tap cannot start the game twice.
            this.screen.startButton.disabled = true;
            AppLogger.info("Start Game");
            AppState.runDefaultAd();
            NearbyGameSettings settings = this.screen.buildLocalProfile();
            if(settings.config == null) {
                AppLogger.error("No game config in NearbyGameSettings");
            } else {
                // 28 random hex digits followed by four zeros
                settings.gameSessionId = UUID.randomUUID().toString().toLowerCase().replace("-", "").substring(0, 28) + "0000";
                ArrayList playerList = this.screen.buildPlayerList(true);
                // Player order is randomised for each new game.
                Collections.shuffle(playerList);
                ScreenNavigator game = ((NearbyLobbyView) this.screen).game;
                NearbyGameStarter starter = new NearbyGameStarter(game, settings, playerList);
                starter.addListener(new ShopConfirmListener(game, starter));
                LobbyScreen3 lobby = game.nearbyLobby;
                // The lobby is marked as starting before its buttons update, so the buttons
                // reflect that state.
                lobby.starting = true;
                lobby.updateButtons();
                // Further clicks are held off while the starter runs.
                Codec.suspendClicks(5000);
                starter.restart();
                DeviceInfoProvider provider = (DeviceInfoProvider)AppState.getPlatformHelper();
                provider.logEvent("start_game_nearby");
            }
        }
    }
}
