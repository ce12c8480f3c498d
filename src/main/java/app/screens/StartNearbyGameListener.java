/*
 * Click handler on the lobby's startButton that starts a nearby multiplayer game. It builds the
 * local settings, gives them a fresh session id and shuffles the player list. It then hands both
 * to a ShopScreenTask that starts the game, and finally logs the start event.
 */
package app.screens;

import ads.DeviceInfoProvider;
import app.model.AppLogger;
import app.modes.NearbyGameSettings;
import app.game3.ShopScreenTask;
import app.game3.MenuScreenTask;
import app.game3.GameScreen;
import app.game3.ShopConfirmListener;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

public final class StartNearbyGameListener extends ClickListener {
    public final LobbyScreen3 screen;

    public StartNearbyGameListener(MenuScreenTask screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if(ClickGuard.accepts(this.screen.startButton) == true) {
            // The button is disabled first so that a second tap cannot start another game. If the
            // config is missing, the button stays disabled.
            this.screen.startButton.setDisabled(true);
            AppLogger.info("Start Game");
            AppState.runDefaultAd();
            NearbyGameSettings settings = this.screen.buildLocalProfile();
            if(settings.config == null) {
                AppLogger.error("No game config in NearbyGameSettings");
            } else {
                // 28 random hex digits followed by four zeros
                settings.gameSessionId = UUID.randomUUID().toString().toLowerCase().replace("-", "").substring(0, 28) + "0000";
                // buildPlayerList(true) is shuffled, so the order of players passed to the starter
                // differs on each start.
                ArrayList playerList = this.screen.buildPlayerList(true);
                Collections.shuffle(playerList);
                GameScreen game = ((MenuScreenTask) this.screen).game;
                ShopScreenTask starter = new ShopScreenTask(game, settings, playerList);
                starter.addListener(new ShopConfirmListener(game, starter));
                // The lobby is marked active and its buttons refreshed before the starter begins.
                LobbyScreen3 lobby = game.boardView;
                lobby.active = true;
                lobby.refreshButtons();
                // ClickGuard.block(5000) holds off further guarded clicks while restart starts the
                // game.
                ClickGuard.block(5000);
                starter.restart();
                DeviceInfoProvider provider = (DeviceInfoProvider)AppState.getPlatformHelper();
                provider.logEvent("start_game_nearby");
            }
        }
    }
}
