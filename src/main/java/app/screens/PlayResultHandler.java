/*
 * Links the end-of-game screen's callbacks to the GameScreen controller and carries out the
 * collect, play-again and rematch actions. The simple callbacks forward straight to the
 * controller. onTeardown sends a session message and, if the send succeeds, queues a timer that
 * later calls the screen's onSetup. onPlayerLeft branches on the session's modeType: 1 rebuilds an
 * offline match, 3 restarts a one-entry offline session, 2 builds an online play-again overlay and
 * 4 registers the local player for a rematch. onRoundEnd accepts only mode 2 and builds a
 * challenge panel against an opponent taken from the rounds list.
 */
package app.screens;

import com.badlogic.gdx.utils.Scaling;
import ads.DeviceInfoProvider;
import app.compat.EnumMappings;
import app.modes.GameInfo;
import app.game.GameConfigAdapter;
import app.game.GameRoom;
import app.game.Payouts;
import app.match.GameSession;
import app.match.GameSession2;
import app.match.MatchHost;
import app.match.OfflineMatch;
import app.model.AppLogger;
import app.model.Timer;
import app.modes.BetGameInfo;
import app.modes.OfflineGameInfo;
import app.modes.OnlineGameInfo;
import app.net.message.SessionCheckMessage;
import app.protocol.GameSessionMessage;
import app.ui.MessageDialog;
import app.ui2.ActivatePanel;
import app.ui2.ExitAction;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.GameClient;
import app.jalnerex.PlayerProfile;
import game.protocol.MatchRequest;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import java.util.Iterator;

public final class PlayResultHandler extends app.ui2.GameScreen {
    /**
     * Receives the forwarded callbacks. It also owns the game list that the mode 1 play-again path
     * clears and refills.
     */
    public final GameScreen controller;

    public PlayResultHandler(GameSession session, GameScreen controller) {
        super(session);
        this.controller = controller;
    }

    /**
     * Forwards to the controller's finishGame. The fallback paths below call screen.onSetup, so
     * they reach this method whenever the screen is a PlayResultHandler.
     */
    @Override
    public void onSetup(app.ui2.GameScreen screen) {
        this.controller.finishGame(screen);
    }

    /**
     * Collect action. It plays the collect sound through the ad callback and logs the click. It
     * then sends a GameSessionMessage built from the app id and the game's state name as the
     * session id.
     */
    @Override
    public void onTeardown(app.ui2.GameScreen screen) {
        AppState.runAdCallback(Assets.collectSound);
        DeviceInfoProvider provider = (DeviceInfoProvider)AppState.getPlatformHelper();
        provider.logEvent("click_collect");
        GameClient client = GameClient.getInstance();
        String gsid = screen.game.getStateName();
        GameSessionMessage message = new GameSessionMessage(0);
        message.gameConfigId = AppState.getAppId();
        message.gameSessionId = gsid;
        // After a successful send, a Timer (1.0F, 0.0F) wrapping ExitScreenRunnable is queued, so
        // the screen's onSetup runs only when that timer finishes. If sendRequest returns false,
        // an error dialog built from code 20 is shown and the screen stays open.
        if(client.sendRequest(message) == true) {
            AppState.actionQueue.add(new Timer(new ExitScreenRunnable(screen), 1.0F, 0.0F));
        } else {
            AppState.showPopup(new MessageDialog(AppState.buildErrorMessage(20)), null);
        }
    }

    /**
     * Forwards to the controller's onPrepare.
     */
    @Override
    public void onTurnStart() {
        this.controller.onPrepare();
    }

    /**
     * Forwards to the controller's confirmQuit with this screen.
     */
    @Override
    public void onPlayerJoined(app.ui2.GameScreen screen) {
        this.controller.confirmQuit(screen);
    }

    /**
     * Play-again action. It logs the click and stops with an info log if AppState.canStartGame
     * refuses the session's mode. Otherwise it dispatches on modeType. game and game2 both read
     * screen.game, so they are the same session.
     */
    @Override
    public void onPlayerLeft(app.ui2.GameScreen screen) {
        DeviceInfoProvider provider = (DeviceInfoProvider)AppState.getPlatformHelper();
        provider.logEvent("click_play_again");
        GameSession game = screen.game;
        if(AppState.canStartGame(game.modeType, game.mode, null) == false) {
            AppLogger.info("Cannot start game");
        } else {
            GameSession game2 = screen.game;
            int gameType = game2.modeType;
            GameInfo mode = game2.mode;
            // Mode 1: a new OfflineMatch is built from the bet info and the previous rounds list.
            // It replaces every game in the controller and is restarted with the main header
            // hidden.
            if(gameType == 1) {
                BetGameInfo info = (BetGameInfo)mode;
                OfflineMatch match = new OfflineMatch(info, game.rounds);
                this.controller.clearGames();
                AppState.mainScreen.header.setVisible(false);
                this.controller.addGame(match);
                match.restart();
            } else if(gameType == 3) {
                // Mode 3 reuses the offline info after marking it not started and loading the
                // current AppState rewards.
                OfflineGameInfo info = (OfflineGameInfo)mode;
                info.started = false;
                info.rewards = AppState.rewards;
                // The session restarts only when its rounds list has exactly one entry. A null
                // list or any other size falls through to the error log.
                if(game2.rounds != null && game2.rounds.size() == 1) {
                    // GameEndedHandler re-enables the result panel in its onStart. The panel is
                    // therefore disabled here before restart, which keeps it unusable until the
                    // new session starts. TableCloseListener is attached to the new task.
                    GameEndedHandler task = new GameEndedHandler(info, screen);
                    task.addListener(new TableCloseListener(this.controller, task, screen));
                    if(screen.resultPanel != null) {
                        screen.resultPanel.explicitlyDisabled = true;
                        screen.resultPanel.updateEnabledState();
                    }

                    task.restart();
                    return;
                }

                AppLogger.error("Invalid number of players.");
            } else {
                if(gameType == 2) {
                    // Mode 2: if the result panel holds a pending request,
                    // GameScreen.reportPlayState is called with 2 before any overlay is
                    // considered.
                    if(screen.resultPanel != null && screen.resultPanel.panel != null) {
                        GameScreen.reportPlayState(screen, 2);
                    }

                    // The overlay is built only when neither extraImage nor board exists, so a
                    // repeated click cannot stack a second one.
                    if(screen.extraImage == null && screen.board == null) {
                        if(gameType == 2) {
                            OnlineGameInfo onlineInfo = (OnlineGameInfo)mode;
                            // The level comes from a chain: match config id to GameRoom, then
                            // GameRoom.leid to Payouts. A missing link at either step is logged
                            // and reaches the failure fallback.
                            GameRoom level = AppState.findH2hConfig(onlineInfo.matchConfigId);
                            if(level == null) {
                                AppLogger.error("Mo config. ID: " + onlineInfo.matchConfigId);
                            } else {
                                Payouts levelInfo2 = AppState.findGameLevel(level.leid);
                                if(levelInfo2 == null) {
                                    AppLogger.error("No level. ID: " + level.leid);
                                } else {
                                    // A stretched, non-touchable image from Assets.overlayLightDot
                                    // is placed under the carousel, and setAlign(1) centers it.
                                    TextureAtlas.AtlasRegion region = Assets.overlayLightDot;
                                    Image out = new Image(new TextureRegionDrawable(region));
                                    screen.extraImage = out;
                                    screen.extraImage.setScaling(Scaling.stretch);
                                    screen.extraImage.setTouchable(Touchable.disabled);
                                    screen.extraImage.setAlign(1);
                                    // The ExitAction gets the level, the config's variation and
                                    // mode 2. It is started with the GameRoom and then becomes the
                                    // screen's board.
                                    ExitAction carousel = new ExitAction(screen);
                                    carousel.setLevel(levelInfo2);
                                    carousel.setPlayerState(((GameConfigAdapter)mode.config).variation);
                                    carousel.board.animating = true;
                                    carousel.setMode(2);
                                    carousel.startMatch(level);
                                    screen.board = carousel;
                                    // The result panel is removed. The image is added before the
                                    // board, so the board draws on top of it.
                                    if(screen.resultPanel != null) {
                                        screen.removeActor(screen.resultPanel);
                                    }

                                    screen.addActor(screen.extraImage);
                                    screen.addActor(screen.board);
                                    // Returning here skips the failure log. Every other mode 2
                                    // path logs the failure and falls back to screen.onSetup.
                                    return;
                                }
                            }
                        } else {
                            AppLogger.error("Unhandled mode: ".concat(EnumMappings.gameTypeName(gameType)));
                        }
                    } else {
                        AppLogger.error("CarouselPopupWidget already created");
                    }

                    AppLogger.error("Failed to show play again screen!");
                    screen.onSetup(screen);
                } else if(gameType == 4) {
                    if(screen.isMultiplayerMode() == false) {
                        AppLogger.error("Invalid game mode: ".concat(EnumMappings.gameTypeName(gameType)));
                    } else if(game2.isRunning() == true) {
                        AppLogger.error("Game is in progress");
                    } else if(screen.overlay == null) {
                        AppLogger.error("No game finished widget");
                    } else {
                        TextButton widget = screen.overlay.playAgainButton;
                        if(widget == null || widget.isDisabled() == true) {
                            AppLogger.error("Button disabled");
                        } else {
                            if(widget != null) {
                                // The button is disabled before anything is sent, so further
                                // clicks fail the disabled check above.
                                widget.setDisabled(true);
                            }

                            MatchHost gameSession = (MatchHost)game2;
                            PlayerProfile clid = gameSession.getLocalPlayer();
                            if(clid == null) {
                                AppLogger.error("No local player");
                            } else {
                                // When add returns false, the local player's id counts as already
                                // registered and no rematch message is sent again.
                                if(gameSession.registeredPlayerIds.add(clid.coins) == false) {
                                    AppLogger.error("Local player already registered for rematch. CLID: " + clid.coins);
                                } else {
                                    SessionCheckMessage message = new SessionCheckMessage();
                                    // The value returned by incrementGsid is broadcast in a
                                    // SessionCheckMessage before requestRematch is called.
                                    message.gsid = gameSession.incrementGsid();
                                    gameSession.broadcastMessage(message);
                                    gameSession.requestRematch();
                                }

                            }
                        }
                    }
                } else {
                    // Any other mode logs and falls back to screen.onSetup.
                    AppLogger.error("Unimplemented mode: ".concat(EnumMappings.gameTypeName(gameType)));
                    screen.onSetup(screen);
                }
            }
        }
    }

    /**
     * Rematch action. After the same canStartGame check, it requires getRoundCount() to be exactly
     * 2. Only mode 2 is handled; any other mode logs and falls back to screen.onSetup.
     */
    @Override
    public void onRoundEnd(app.ui2.GameScreen screen) {
        DeviceInfoProvider provider = (DeviceInfoProvider)AppState.getPlatformHelper();
        provider.logEvent("click_rematch");
        GameSession game = screen.game;
        if(AppState.canStartGame(game.modeType, game.mode, null) == false) {
            AppLogger.info("Cannot start game");
        } else if(game.getRoundCount() != 2) {
            AppLogger.error("Invalid number of players: " + game.getRoundCount());
        } else {
            GameSession game2 = screen.game;
            int gameType = game2.modeType;

            // shown records whether a rematch UI was reached. If it is false, the method logs and
            // returns without the onSetup fallback.
            boolean shown;
            if(gameType == 2) {
                MatchRequest pending;
                if(screen.resultPanel == null) {
                    pending = null;
                } else {
                    pending = screen.resultPanel.panel;
                }

                // A pending request on the result panel takes priority: reportPlayState is called
                // with 1 and no new panel is built.
                if(pending != null) {
                    GameScreen.reportPlayState(screen, 1);
                    shown = true;
                } else if(screen.extraImage == null && screen.board == null) {
                    shown = false;
                    if(gameType == 2) {
                        GameInfo mode = game2.mode;
                        OnlineGameInfo onlineInfo = (OnlineGameInfo)mode;
                        GameRoom level = AppState.findH2hConfig(onlineInfo.matchConfigId);
                        if(level == null) {
                            AppLogger.error("Mo config. ID: " + onlineInfo.matchConfigId);
                        } else {
                            Payouts levelInfo2 = AppState.findGameLevel(level.leid);
                            if(levelInfo2 == null) {
                                AppLogger.error("No level. ID: " + level.leid);
                            } else {
                                PlayerProfile opponent = null;
                                Iterator iterator = game2.rounds.iterator();

                                // The loop keeps the last player whose version is 5 as the
                                // opponent. If no player matches, no panel is built and shown
                                // stays false.
                                while(iterator.hasNext()) {
                                    PlayerProfile player = (PlayerProfile)iterator.next();
                                    if(player.version == 5) {
                                        opponent = player;
                                    }
                                }

                                if(opponent != null) {
                                    AppLogger.info("CPID: " + opponent.coins);
                                    onlineInfo.matchConfigId = onlineInfo.matchConfigId;
                                    // The last match's fields are cleared and the info is
                                    // refilled as a rematch request (matchmaking mode 2, manual
                                    // matching type 2) against the chosen opponent.
                                    onlineInfo.gameResult = null;
                                    onlineInfo.isPrivate = false;
                                    onlineInfo.assignment = null;
                                    onlineInfo.startMessage = null;
                                    onlineInfo.challengedPlayerId = opponent.coins;
                                    onlineInfo.matchId = 0L;
                                    // Assumes the session is a GameSession2 so that its match id
                                    // becomes the old match id.
                                    onlineInfo.oldMatchId = ((GameSession2)game2).matchId;
                                    onlineInfo.matchMakingMode = 2;
                                    onlineInfo.synchroType = 1;
                                    onlineInfo.manualMatchingType = 2;
                                    // This uses the same overlay layout as the play-again path,
                                    // but with an ActivatePanel in state 2. The panel shows the
                                    // opponent's level and nickname and starts the challenge with
                                    // the refilled onlineInfo.
                                    TextureAtlas.AtlasRegion region = Assets.overlayLightDot;
                                    Image out = new Image(new TextureRegionDrawable(region));
                                    screen.extraImage = out;
                                    screen.extraImage.setScaling(Scaling.stretch);
                                    screen.extraImage.setTouchable(Touchable.disabled);
                                    screen.extraImage.setAlign(1);
                                    ActivatePanel panel = new ActivatePanel(screen);
                                    panel.setLevel(levelInfo2);
                                    panel.setPlayerState(((GameConfigAdapter)mode.config).variation);
                                    panel.board.animating = true;
                                    panel.setState(2);
                                    panel.challengeStatus.setOpponent(opponent.level, opponent.nickname);
                                    panel.startChallenge(onlineInfo, opponent.level, opponent.nickname);
                                    screen.board = panel;
                                    // The result panel is removed. The image is added before the
                                    // board so that the board draws above it.
                                    if(screen.resultPanel != null) {
                                        screen.removeActor(screen.resultPanel);
                                    }

                                    screen.addActor(screen.extraImage);
                                    screen.addActor(screen.board);
                                    shown = true;
                                } else {
                                    AppLogger.error("No opponent!");
                                }
                            }
                        }
                    } else {
                        AppLogger.error("Unhandled mode: ".concat(EnumMappings.gameTypeName(gameType)));
                    }

                } else {
                    AppLogger.error("CarouselPopupWidget already created");
                    shown = false;
                }

                if(shown == false) {
                    AppLogger.error("Failed to show rematch screen!");
                    return;
                }
            } else {
                AppLogger.error("Unimplemented mode: ".concat(EnumMappings.gameTypeName(gameType)));
                screen.onSetup(screen);
            }

        }
    }

    /**
     * Forwards to the controller's onReset.
     */
    @Override
    public void onUpdateStats() {
        this.controller.onReset();
    }

    /**
     * Forwards to the controller's onRelease.
     */
    @Override
    public void onResume() {
        this.controller.onRelease();
    }
}
