/*
 * Starts a bet game from the lobby once ClickGuard accepts the start button. The default ad runs
 * first. The start continues only if the carousel has a focused level, is not closing, and has a
 * BetPopup open. Variant, payouts, bet and multiplier are read from the popup, and the config is
 * found by variation. If all four values and the config are present, it builds OfflineGameInfo,
 * checks canStartGame and launches a ResumeMenuTask; otherwise it shows error message 17.
 */
package app.screens;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.game.GameConfigAdapter;
import app.game.GameDataAdapter;
import app.game.Payouts;
import app.game3.ConfirmTouchListener;
import app.game3.GameScreenHolder;
import app.game3.ResumeMenuTask;
import app.modes.OfflineGameInfo;
import app.model.AppLogger;
import app.online.BetPopup;
import app.online.BetScreen;
import app.online.CarouselScreen;
import app.online.LevelPanel;
import app.online.LevelScreen;
import app.rules.Region;
import app.ui.MessageDialog;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class StartGameClickListener extends ClickListener
{

    public StartGameClickListener(GameScreenHolder gamescreenholder)
    {
        super();
        lobby = gamescreenholder;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        LobbyScreen lobbyscreen = lobby;
        if(ClickGuard.accepts(lobbyscreen.startButton))
        {
            // The ad runs even when the checks below stop without starting a game.
            AppState.runDefaultAd();
            CarouselScreen carouselscreen = lobbyscreen.boardView;
            LevelPanel levelpanel = carouselscreen.focusedItem;
            // A missing focused panel or a closing carousel ends the click without any message.
            if((levelpanel != null && !carouselscreen.isClosing ? levelpanel.level : null) != null)
            {
                LevelScreen popupwidget = carouselscreen.currentPopupWidget;
                // Any popup other than a BetPopup also ends the click silently.
                if(popupwidget instanceof BetPopup)
                {
                    BetPopup betpopup = (BetPopup)popupwidget;
                    Region region = betpopup.board.selectedVariant;
                    Payouts payouts = betpopup.level;
                    BetScreen leftselector = betpopup.leftSelector;
                    ArrayList entryitems;
                    Payouts.Bet bet;
                    // A bet exists only in left-selector mode 1, and a multiplier only in
                    // right-selector mode 2, each picked by selectedIndex. Example: a left
                    // selector in mode 2 gives a null bet, which leads to the error dialog.
                    if(leftselector.mode == 1 && (entryitems = leftselector.entryItems) != null)
                        bet = (Payouts.Bet)entryitems.get(leftselector.selectedIndex);
                    else
                        bet = null;
                    BetScreen rightselector = betpopup.rightSelector;
                    ArrayList scoreitems;
                    Payouts.Multiplier multiplier;
                    if(rightselector.mode == 2 && (scoreitems = rightselector.scoreItems) != null)
                        multiplier = (Payouts.Multiplier)scoreitems.get(rightselector.selectedIndex);
                    else
                        multiplier = null;
                    GameDataAdapter gamedata = AppState.gameData;
                    GameConfigAdapter gameconfig = null;
                    // Both gameData and its config list are null-checked; the config is matched by
                    // identity on variation, as in StartGameButtonListener.
                    if(gamedata != null)
                    {
                        List<GameConfigAdapter> configs = gamedata.gameConfigs;
                        if(configs != null)
                        {
                            for(Iterator<GameConfigAdapter> iterator = configs.iterator(); iterator.hasNext();)
                            {
                                GameConfigAdapter candidate = iterator.next();
                                if(candidate.variation == region)
                                {
                                    gameconfig = candidate;
                                    break;
                                }
                            }
                        }
                    }
                    if(gameconfig != null && payouts != null && bet != null && multiplier != null)
                    {
                        AppLogger.info((new StringBuilder()).append("StartGame. GCID: ").append(gameconfig.id).append(". GameConfigName: ").append(gameconfig.name).append(". Level: ").append(AppState.getLevelName(payouts)).append(". Variation: ").append(region).append(". ").append(bet).append(". ").append(multiplier).toString());
                        OfflineGameInfo gameinfo = new OfflineGameInfo();
                        gameinfo.config = gameconfig;
                        gameinfo.bet = bet;
                        gameinfo.multiplier = multiplier;
                        gameinfo.rewards = AppState.rewards;
                        // canStartGame(3, gameinfo, null) decides whether to go on; when it
                        // returns false, this listener does nothing more.
                        if(AppState.canStartGame(3, gameinfo, null))
                        {
                            GameScreenHolder holder = (GameScreenHolder)lobbyscreen;
                            ResumeMenuTask task = new ResumeMenuTask(holder, gameinfo);
                            // The listener is set before restart so the task has it from the
                            // start.
                            task.addListener(new ConfirmTouchListener(holder, task));
                            // The tutorial view is activated, and ClickGuard.block(5000) is called
                            // before restart, so both are in place when the task begins.
                            holder.game.tutorialView.setActive(true);
                            ClickGuard.block(5000);
                            task.restart();
                        }
                    } else
                    {
                        // Error 17 covers every missing piece alike: config, payouts, bet or
                        // multiplier.
                        AppState.showPopup(new MessageDialog(AppState.buildErrorMessage(17)), null);
                    }
                }
            }
        }
    }

    public final LobbyScreen lobby;
}
