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
        if(g2.g_2.q(trainingscreen.startButton))
        {
            trainingscreen.startButton.setDisabled(true);
            AppLogger.info("Start Game");
            AppState.runDefaultAd();
            GameScreen gamescreen = ((HudScreenHolder) (trainingscreen)).game;
            TrainingScreen trainingview = gamescreen.trainingView;
            BetGameInfo gameinfo = new BetGameInfo();
            GameDataAdapter gamedata = AppState.getGameData();
            // The config is matched by identity on variation. If none matches, gameConfig stays
            // null and the game starts anyway.
            Region region = trainingview.titleLabel3.variation;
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
            gameinfo.gameConfig = gameconfig;
            TrainingScreen trainingview1 = gamescreen.trainingView;
            ArrayList<PlayerProfile> profiles = new ArrayList<>();
            int count = trainingview1.playerCountSelector.count;
            // Builds one profile per selected player, numbered from 1, with trimmed names and zero
            // scores. playerSlots must hold at least count entries.
            for(int index = 0; index < count; index++)
            {
                PlayerProfile profile = new PlayerProfile();
                profile.slot = index + 1;
                PlayerSlot2 slot = trainingview1.playerSlots[index];
                profile.playerType = slot.playerType;
                profile.name = slot.nameField.getText().trim();
                profile.score = 0;
                profiles.add(profile);
            }
            OfflineMatch session = new OfflineMatch(gameinfo, profiles);
            // The board is cleared so this is its only session. The session is executed before the
            // board view is pushed.
            gamescreen.gameBoard.clearGames();
            app.screens.GameScreen gameboard = gamescreen.gameBoard;
            gameboard.overlay.g = false;
            gameboard.addGame(session);
            session.execute();
            gamescreen.pushView(gamescreen.gameBoard, true);
        }
    }

    public final TrainingScreen trainingScreen;
}
