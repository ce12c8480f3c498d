/*
 * Starts a local match from the training screen. When ClickGuard accepts the start button, it
 * disables the button and runs the default ad. It then builds a BetGameInfo with the config for
 * the chosen variant and one PlayerProfile per selected player slot. Finally it makes a new
 * OfflineMatch the board's only game, restarts it and pushes the board view.
 */
package app.screens;

import java.util.ArrayList;
import java.util.Iterator;

import app.game.GameConfigAdapter;
import app.game.GameDataAdapter;
import app.game3.GameScreen;
import app.game3.HudScreenHolder;
import app.modes.BetGameInfo;
import app.model.AppLogger;
import app.rules.Region;
import app.match.OfflineMatch;
import app.ui2.PlayerSlot2;
import app.jalnerex.AppState;
import app.jalnerex.PlayerProfile;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class StartGameButtonListener extends ClickListener
{

    public StartGameButtonListener(HudScreenHolder hudscreenholder)
    {
        super();
        trainingScreen = hudscreenholder;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        TrainingScreen trainingscreen = trainingScreen;
        if(ClickGuard.accepts(trainingscreen.startButton))
        {
            // Nothing here enables the button again after a start.
            trainingscreen.startButton.setDisabled(true);
            AppLogger.info("Start Game");
            AppState.runDefaultAd();
            GameScreen gamescreen = ((HudScreenHolder) (trainingscreen)).game;
            // Variant, player count and slots come from gamescreen.footer, not from the screen
            // that received the click.
            TrainingScreen trainingview = gamescreen.footer;
            BetGameInfo gameinfo = new BetGameInfo();
            GameDataAdapter gamedata = AppState.getGameData();
            // The config is matched by identity on variation. If none matches, config stays
            // null and the game starts anyway.
            Region region = trainingview.titleLabel3.selectedVariant;
            GameConfigAdapter gameconfig = null;
            for(Iterator<GameConfigAdapter> iterator = gamedata.gameConfigs.iterator(); iterator.hasNext();)
            {
                GameConfigAdapter candidate = iterator.next();
                if(candidate.variation == region)
                {
                    gameconfig = candidate;
                    break;
                }
            }
            gameinfo.config = gameconfig;
            TrainingScreen trainingview1 = gamescreen.footer;
            ArrayList<PlayerProfile> profiles = new ArrayList<>();
            // Example: a count of 3 gives profiles with coins 1, 2 and 3, taking version from each
            // slot's playerType.
            int count = trainingview1.sliderBar.playerCount;
            // Builds one profile per selected player, numbered from 1, with trimmed names.
            // playerSlots must hold at least count entries.
            for(int index = 0; index < count; index++)
            {
                PlayerProfile profile = new PlayerProfile();
                profile.coins = index + 1;
                PlayerSlot2 slot = trainingview1.playerSlots[index];
                profile.version = slot.playerType;
                profile.nickname = slot.nameField.getText().trim();
                profiles.add(profile);
            }
            OfflineMatch session = new OfflineMatch(gameinfo, profiles);
            // The board is cleared so this is its only session. The session is restarted before the
            // board view is pushed.
            gamescreen.gameBoard.clearGames();
            app.screens.GameScreen gameboard = gamescreen.gameBoard;
            // The bottom panel is hidden for this local match before the session is added.
            gameboard.bottomPanel.setVisible(false);
            gameboard.addGame(session);
            session.restart();
            gamescreen.pushView(gamescreen.gameBoard, true);
        }
    }

    public final TrainingScreen trainingScreen;
}
