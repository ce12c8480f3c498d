/*
 * Handles replies from the game server: each incoming message is identified by its code and
 * handled according to its reply type. Join replies either open a new game connection through a
 * ServerResponseHandler stored in client.gameHints, or hand a TCP endpoint to a waiting session
 * from client.pendingScreens and restart it. Other replies update shared static state in AppState,
 * Settings, PendingMessages and GameRequestManager. Game results go to the matching on-screen view
 * or start a new GameSession2. Events that the UI must see are either dispatched directly on
 * AppState.dispatcher or posted to the render thread through Gdx.app.postRunnable.
 */
package app.game2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.events.AppEventBus;
import app.events.BalanceUpdate;
import app.events.LanguageChangeNotifier;
import app.events.LanguageChangedEvent;
import app.events.LevelInfosReceivedRunnable;
import app.events.OnlineCountSignal;
import app.events.OnlinePlayerCountNotifier;
import app.events.ProductEvent;
import app.events.ProductListener;
import app.events.SyncEvent;

import app.match.GameSession;
import app.match.GameSession2;
import app.match.sync.GameSessionListResponse;
import app.match.sync.MatchAssignment;

import app.messages.StatusCodeMessage;

import app.model.AppLogger;
import app.model.HostPort;
import app.model.LanguageInfo;
import app.model.PortSetting;

import app.net.ConnectionHub;

import app.protocol.BuddyListSync;
import app.protocol.BuddyStatusUpdate;
import app.protocol.FriendStatusReply;
import app.protocol.GameBetRequest;
import app.protocol.GameDataList;
import app.protocol.GameLanguageRequest;
import app.protocol.GameProgress;
import app.protocol.GameResultReply;
import app.protocol.GameServerInfo;
import app.protocol.GameSessionListReply;
import app.protocol.Leaderboard;
import app.protocol.OnlineStatusMessage;
import app.protocol.SavedGameData;
import app.protocol.TimestampReply;

import app.scoring.Language;

import app.screens.BaseScreen;
import app.screens.GameScreen;

import app.ui.ConfirmPopup2;

import app.ui2.ActorAction;


import app.game.GameConfigAdapter;
import app.game.GameRoom;

import app.jalnerex.AppState;
import app.jalnerex.BundleLoader;
import app.jalnerex.ConnectionManager;
import app.jalnerex.PendingMessages;
import app.jalnerex.GameClient;
import app.jalnerex.GameRequestManager;
import app.jalnerex.SyncState;
import app.jalnerex.Settings;

import game.service.ProtocolNames;

import util.IntArrays;

import app.modes.GameInfo;
import com.badlogic.gdx.Preferences;

import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.files.FileHandle;

import app.modes.OfflineGameInfo;
import app.modes.OnlineGameInfo;

/**
 * Receives each server message through onProductChanged as a ProductListener. It keeps no state of
 * its own beyond the client it was built with.
 */
public final class MessageHandler implements ProductListener {
    /**
     * Shared client whose connections, pending sessions and screens the handlers read and change.
     * Inside onProductChanged a local variable of the same name refers to this same object.
     */
    public final JalnerexGame client;

    public MessageHandler(JalnerexGame client) {
        this.client = client;
    }

    @Override
    public final void onProductChanged(ProductEvent event) {
        int type = IntArrays.ordinal(event.product.code);
        JalnerexGame client = this.client;
        StatusCodeMessage message = event.product;
        switch (type) {
            case 3: {
                GameServerInfo response = (GameServerInfo) message;
                AppLogger.info("Received JoinGameResponse");
                // A join reply without a config id only logs an error and starts the platform
                // connection again with an argument of 3.0f. No session or endpoint is touched.
                if (response.gameConfigId == null) {
                    AppLogger.error("Null GameConfigId");
                    client.startPlatformConnection(3.0f);
                    break;
                }
                // Replies for another app id are dropped without a log line; the ids are compared
                // ignoring case.
                if (!AppState.getAppId().equalsIgnoreCase(response.gameConfigId)) break;
                HostPort endpoint = null;
                if (response.status == 1) {
                    // The first port whose type equals Settings.defaultSize wins; an endpoint is
                    // only built for status 1, so any other status leaves it null.
                    for (PortSetting s2 : response.ports) {
                        if (s2.type != Settings.defaultSize) continue;
                        endpoint = new HostPort(response.host, s2.port);
                        break;
                    }
                }
                // A missing or empty session id means the reply is for the game connection itself,
                // not for a waiting session. The current connection is closed first, and on
                // success a new ServerResponseHandler to the chosen endpoint replaces
                // client.gameHints.
                if (response.gameSessionId == null || response.gameSessionId.isEmpty()) {
                    client.closeCurrentConnection();
                    if (response.status != 1) {
                        AppLogger.error("JoinGame failed. Status: ".concat(ProtocolNames.getResultCodeName(response.status)));
                        break;
                    }
                    // In this branch, status 1 with no port of the default type exits the app. The
                    // session branch below only logs the same case.
                    if (endpoint == null) {
                        AppLogger.error("JoinGame. No TCP endpoint. Aborting!");
                        AppState.exitApp();
                        break;
                    }
                    AppLogger.info("JoinGame. TCP endpoint: " + endpoint);
                    AppState.rewards = endpoint;
                    client.gameHints = new ServerResponseHandler(client, endpoint, Settings.defaultSize);
                    ConnectionHub nc = client.gameHints.hub;
                    // The platform connection handler is attached before connect() so that it is
                    // registered before the new connection carries any traffic. It is skipped when
                    // the hub or its connection is null.
                    if (nc != null && nc.connection != null) {
                        nc.connection.addListener(client.platformConnectionHandler);
                    }
                    client.gameHints.connect();
                    ConnectionManager.getInstance().addConnection(client.gameHints, true);
                    break;
                }
                // Otherwise the reply is matched to a waiting session by session id, ignoring
                // case. Mode type 3 carries OfflineGameInfo and type 2 carries OnlineGameInfo;
                // sessions of any other type are skipped.
                GameSession controller2 = null;
                for (GameSession controller : (ArrayList<GameSession>) client.pendingScreens) {
                    if (controller.modeType == 3) {
                        OfflineGameInfo info = (OfflineGameInfo) controller.mode;
                        if (info.gameSessionId == null || info.gameSessionId.compareToIgnoreCase(response.gameSessionId) != 0) continue;
                        controller2 = controller;
                        break;
                    }
                    if (controller.modeType != 2) continue;
                    OnlineGameInfo info = (OnlineGameInfo) controller.mode;
                    if (info.gameSessionId == null || info.gameSessionId.compareToIgnoreCase(response.gameSessionId) != 0) continue;
                    controller2 = controller;
                    break;
                }
                if (controller2 == null) {
                    AppLogger.error("JoinGame. GSID: " + response.gameSessionId + ". No controller!");
                    break;
                }
                // The matched session leaves pendingScreens before the status and endpoint are
                // checked. A failed join therefore drops it, and nothing here retries it.
                client.pendingScreens.remove(controller2);
                if (response.status != 1) {
                    AppLogger.error("JoinGame failed. GSID: " + response.gameSessionId + ". Status: " + ProtocolNames.getResultCodeName(response.status));
                    break;
                }
                if (endpoint == null) {
                    AppLogger.error("JoinGame. GSID: " + response.gameSessionId + ". No TCP endpoint.");
                    break;
                }
                AppLogger.info("JoinGame. . GSID: " + response.gameSessionId + ". TCP endpoint: " + endpoint);
                GameInfo gameInfo = controller2.mode;
                // The endpoint is written into the mode info before restart(), so the restarted
                // session finds it there.
                if (controller2.modeType == 3) {
                    ((OfflineGameInfo) gameInfo).endpoint = endpoint;
                    controller2.restart();
                    break;
                }
                if (controller2.modeType != 2) break;
                ((OnlineGameInfo) gameInfo).endpoint = endpoint;
                controller2.restart();
                break;
            }
            case 5: {
                GameSessionListReply response = (GameSessionListReply) message;
                // Lists for another app id are ignored, and a status other than 1 is logged
                // without offering anything.
                if (!AppState.getAppId().equalsIgnoreCase(response.gameConfigId)) break;
                if (response.status != 1) {
                    AppLogger.error("UnfinishedActiveGamesRequest failed. Status: ".concat(ProtocolNames.getResultCodeName(response.status)));
                    break;
                }
                List<GameSessionListReply.GameSessionInfo> sessions = response.gameSessions;
                if (sessions == null) break;
                if (sessions.isEmpty()) {
                    // An empty list clears the stored declined games, while a null list leaves
                    // them untouched.
                    Settings.saveCancelled(null);
                    break;
                }
                BaseScreen currentScreen = client.mainScreen.topView();
                // If the top screen already shows any game, the whole list is skipped, the popup
                // is not shown and the stored declined ids are left as they are.
                if (!(currentScreen instanceof GameScreen ? ((GameScreen) currentScreen).getGameNames(false) : new ArrayList<>()).isEmpty()) break;
                Preferences preferences = Settings.getPreferences();
                HashSet<String> declined = new HashSet<>();
                AndroidPreferences androidPreferences = (AndroidPreferences) preferences;
                // Declined ids are kept in preferences under uag_cancelled as one comma-separated
                // string; for example "a,b" gives the set {a, b}. The cast requires the
                // preferences object to be AndroidPreferences.
                if (androidPreferences.contains("uag_cancelled")) {
                    String cancelled = androidPreferences.getString("uag_cancelled", "");
                    if (cancelled != null && !cancelled.isEmpty()) {
                        Collections.addAll(declined, cancelled.split(","));
                    }
                }
                // Sessions already open on screen or declined earlier are not offered again.
                Iterator<GameSessionListReply.GameSessionInfo> iterator = sessions.iterator();
                while (iterator.hasNext()) {
                    GameSessionListReply.GameSessionInfo session = iterator.next();
                    String gsid = session.id;
                    boolean active = false;
                    if (gsid != null) {
                        app.game3.GameScreen mainView = AppState.mainScreen;
                        ArrayList<String> activeIds;
                        if (mainView == null) {
                            activeIds = new ArrayList<>();
                        } else {
                            BaseScreen screen = mainView.topView();
                            // Active ids are read again for each session, from AppState.mainScreen
                            // rather than client.mainScreen.
                            activeIds = screen instanceof GameScreen ? ((GameScreen) screen).getGameNames(false)
                                    : new ArrayList<>();
                        }
                        for (String activeId : activeIds) {
                            if (activeId.compareToIgnoreCase(gsid) == 0) {
                                active = true;
                                break;
                            }
                        }
                    } else {
                        // A null id is never counted as active, and splitting never yields null,
                        // so a session with a null id stays in the list and is offered.
                        AppLogger.error("Null GSID");
                    }
                    if (active) {
                        AppLogger.info("Removing active GSID: ".concat(String.valueOf(session.id)));
                        // Removal goes through the iterator so the list can change while it is
                        // walked; the reply's own list is changed in place.
                        iterator.remove();
                        continue;
                    }
                    if (declined.contains(session.id)) {
                        AppLogger.info("Removing declined GSID: ".concat(String.valueOf(session.id)));
                        iterator.remove();
                    }
                }
                // Only the sessions left after filtering, together with the declined set, are
                // handed to the resume popup.
                if (!sessions.isEmpty()) {
                    String text = AppState.localize("UNFINISHED_GAME_NOTIFICATION");
                    ConfirmPopup2 popup = new ResumeGameConfirmation(client, text, sessions, declined);
                    popup.setOkLabel(AppState.localize("YES"));
                    popup.setCancelLabel(AppState.localize("NO"));
                    AppState.showPopup(popup, null);
                }
                break;
            }
            case 8: {
                GameResultReply response = (GameResultReply) message;
                String gsid = response.gameSessionId;
                // A result without a session id is dropped before any screen is searched.
                if (gsid == null || gsid.isEmpty()) {
                    AppLogger.error("No GSID");
                    break;
                }
                boolean handled = false;
                GameScreen gameScreen = client.mainScreen.gameBoard;
                if (gameScreen != null) {
                    ArrayList<app.ui2.GameScreen> gameViews = gameScreen.games;
                    if (gameViews != null) {
                        // Only the first view showing this session may take the result.
                        for (app.ui2.GameScreen view : gameViews) {
                            GameSession session = view.game;
                            if (session == null) continue;
                            // getStateName supplies the id that is matched here against the
                            // result's session id, ignoring case.
                            String gsid2 = session.getStateName();
                            if (gsid2 == null || !gsid2.equalsIgnoreCase(response.gameSessionId)) continue;
                            GameSession controller2 = view.game;
                            // If handleInput returns false the loop still stops, so no later view
                            // is tried and handled stays false.
                            if (controller2 != null && controller2.handleInput(response)) {
                                // After a result is accepted, the overlay is hidden, the main
                                // screen's transition is cleared and countdowns are refreshed, in
                                // that order.
                                view.autoRollIfEnabled();
                                AppLogger.debug("Hiding overlay");
                                Actor overlay = view.infoPanel;
                                if (overlay.isVisible()) {
                                    overlay.setVisible(false);
                                    view.hideOverlay(overlay);
                                }
                                app.game3.GameScreen mainView = AppState.mainScreen;
                                if (mainView != null) {
                                    mainView.clearTransition();
                                } else {
                                    AppLogger.error("hideLoadingView. No main screen!");
                                }
                                view.updateCountdowns();
                                List<GameResultReply.GameResultEntry> entries = response.data;
                                if (entries != null && !entries.isEmpty()) {
                                    // The current user's entry is found by player id, and the
                                    // first match wins. A missing entry is logged and no pending
                                    // move is queued, but the result still counts as handled.
                                    long myId = AppState.getUserId();
                                    GameResultReply.GameResultEntry myEntry = null;
                                    for (GameResultReply.GameResultEntry p : response.data) {
                                        if (p.playerId == myId) {
                                            myEntry = p;
                                            break;
                                        }
                                    }
                                    if (myEntry == null) {
                                        AppLogger.error("Current player not found: " + myId);
                                    } else {
                                        int gm = controller2.modeType;
                                        int result1 = myEntry.result;
                                        // Result 3 reports the loss, any other result the
                                        // award.
                                        long winnings = result1 == 3 ? myEntry.loss : myEntry.award;
                                        // Every result except 2 marks the view finished.
                                        if (result1 != 2) {
                                            view.finished = true;
                                        }
                                        // The outcome is not shown here. It is stored in
                                        // pendingMove, and needsInit is set for the view to act
                                        // on.
                                        view.pendingMove = new ActorAction(view, controller2.mode, result1, gm, winnings, view);
                                        view.needsInit = true;
                                    }
                                } else {
                                    AppLogger.error("No data!");
                                }
                                handled = true;
                            }
                            break;
                        }
                    }
                }
                AppLogger.debug("GSID: " + response.gameSessionId + ". Handled: " + handled);
                // When no open view took the result and the board has no pending work, the result
                // is matched against GameRequestManager's requests. A new GameSession2 is started
                // for each request with the same session id.
                if (!handled && !client.mainScreen.hasPendingBoardWork()) {
                    for (GameSessionListResponse.GameSessionInfo req : GameRequestManager.getInstance().requests) {
                        if (!req.gameSessionId.equalsIgnoreCase(response.gameSessionId)) continue;
                        AppLogger.debug("GSID: " + response.gameSessionId + ". Handling async match");
                        GameRoom matchConfig = AppState.findH2hConfig(req.matchConfigId);
                        if (matchConfig == null) {
                            AppLogger.error("MatchConfig not found: " + req.matchConfigId);
                            // A missing match config or game config returns from the whole method,
                            // so later requests in the list are not tried.
                            return;
                        }
                        GameConfigAdapter gameConfig = AppState.findGameDataEntry(matchConfig.variation());
                        if (gameConfig == null) {
                            AppLogger.error("GameConfig not found. Var: " + matchConfig.variation());
                            return;
                        }
                        // The assignment is built as a success with status 1 and copies the
                        // request's ids. Because gameResult holds this reply, the new session
                        // starts with the result it was given.
                        MatchAssignment request = new MatchAssignment();
                        request.status = 1;
                        // The entry fee is narrowed to int; a value outside the int range would wrap.
                        request.entryFee = (int) req.entryFee;
                        request.gameConfigId = AppState.getAppId();
                        request.gameSessionId = req.gameSessionId;
                        request.matchConfigId = req.matchConfigId;
                        request.matchId = req.matchId;
                        OnlineGameInfo info = new OnlineGameInfo();
                        info.config = gameConfig;
                        info.matchId = req.matchId;
                        info.matchConfigId = req.matchConfigId;
                        info.gameSessionId = req.gameSessionId;
                        info.mode = 2;
                        info.synchroType = 2;
                        info.gameResult = response;
                        info.assignment = request;
                        new GameSession2(info).restart();
                    }
                    // The method returns after this search whether or not any request matched. It
                    // only reaches the final break when a view handled the result or the board had
                    // pending work.
                    return;
                }
                break;
            }
            case 10: {
                OnlineStatusMessage response = (OnlineStatusMessage) message;
                long count = response.data.online;
                // The notifier is posted only when the count differs from the stored one, and
                // onlineCountKnown is set at that point. It runs on the render thread through
                // postRunnable.
                if (AppState.onlineCount != count) {
                    AppState.onlineCount = count;
                    AppState.onlineCountKnown = true;
                    AppEventBus bus = AppState.dispatcher;
                    OnlineCountSignal signal = new OnlineCountSignal();
                    Gdx.app.postRunnable(new OnlinePlayerCountNotifier(bus, signal));
                }
                break;
            }
            case 11: {
                GameProgress response = (GameProgress) message;
                SyncState progress = AppState.currentUser;
                // The reply's counts are copied into the current user's SyncState under other
                // names: numGames into rank, numPaidLevelGames into moves and numUnlockedLevels
                // into rolls.
                AppState.levels = response.levels;
                progress.rank = response.numGames;
                progress.moves = response.numPaidLevelGames;
                progress.rolls = response.numUnlockedLevels;
                // The balance update is dispatched at once on this thread, while the level notice
                // is posted to run on the render thread.
                AppState.dispatcher.dispatch(new BalanceUpdate());
                AppEventBus bus = AppState.dispatcher;
                SyncEvent syncEvent = new SyncEvent();
                Gdx.app.postRunnable(new LevelInfosReceivedRunnable(bus, syncEvent));
                break;
            }
            case 12: {
                Leaderboard response = (Leaderboard) message;
                List<Leaderboard.LeaderboardEntry> entries = response.ranks;
                if (entries != null) {
                    // Each entry is passed as rank, then id; a null list is ignored.
                    for (Leaderboard.LeaderboardEntry entry : entries) {
                        long id = entry.playerId;
                        AppState.updateRank(entry.rank, id);
                    }
                }
                break;
            }
            case 14: {
                BuddyListSync response = (BuddyListSync) message;
                // The buddy list reply replaces the pending list. Case 16 sets the sent list in
                // the same way.
                PendingMessages.getInstance().setPendingList(response.buddies);
                break;
            }
            case 15: {
                FriendStatusReply response3 = (FriendStatusReply) message;
                int status = response3.status;
                if (status != 1) {
                    AppLogger.error("UpdateFriendsStatusRequest failed. Status: ".concat(ProtocolNames.getResultCodeName(status)));
                } else if (!response3.result) {
                    AppLogger.error("UpdateFriendsStatusRequest failed");
                }
                // Refresh and heartbeat are sent whatever the status or result, so a failed update
                // is only logged.
                GameClient.getInstance().sendRefresh();
                GameClient.getInstance().sendHeartbeat();
                break;
            }
            case 16: {
                BuddyStatusUpdate response = (BuddyStatusUpdate) message;
                PendingMessages.getInstance().setSentList(response.buddies);
                break;
            }
            case 19: {
                GameBetRequest response = (GameBetRequest) message;
                if (!AppState.getAppId().equalsIgnoreCase(response.gameConfigId)) {
                    AppLogger.error("Unknown GameConfigId: ".concat(String.valueOf(response.gameConfigId)));
                } else if (response.status != 1) {
                    AppLogger.error("CollectPendingPlayerAwardRequest failed. Status: ".concat(ProtocolNames.getResultCodeName(response.status)));
                } else {
                    AppLogger.info("GSID: " + response.gameSessionId + ". Collected " + response.amount);
                    // Only a matching app id with status 1 hides the GameRequestManager requests
                    // for the collected session.
                    GameRequestManager.getInstance().hideRequests(response.gameSessionId);
                }
                break;
            }
            case 25: {
                GameDataList response = (GameDataList) message;
                if (response.status != 1) {
                    AppLogger.error("GetLocalesResponse failed. Status: ".concat(ProtocolNames.getResultCodeName(response.status)));
                    break;
                }
                // Each language is checked on its own, and one GameLanguageRequest is sent per
                // language that needs it. For example, a stored date earlier than the server's
                // gives compareTo < 0 and a request. An equal or later date sends one only if the
                // bundle file is missing. Unknown or unsupported languages never cause a request.
                for (LanguageInfo info : response.data) {
                    Language bundle = JalnerexGame.languageFromCode(info.language);
                    boolean update;
                    if (bundle == null) {
                        AppLogger.error("No language defined for: ".concat(String.valueOf(info.language)));
                        update = false;
                    } else if (Language.isSupported(bundle)) {
                        if (((Date) Settings.langLastModified.get(bundle)).compareTo(info.lastModified) < 0) {
                            AppLogger.info("Updated version found for language: " + bundle);
                            update = true;
                        } else {
                            FileHandle file = AppState.getFileHandle(BundleLoader.bundleFileName(bundle));
                            if (file != null && file.exists()) {
                                update = false;
                            } else {
                                AppLogger.error("Language file missing: " + bundle + ". Updating.");
                                update = true;
                            }
                        }
                    } else {
                        AppLogger.info("Unsupported language: " + bundle);
                        update = false;
                    }
                    if (update) {
                        GameClient gameClient = GameClient.getInstance();
                        String code = info.language;
                        GameLanguageRequest request = new GameLanguageRequest();
                        request.gameConfigId = AppState.getAppId();
                        request.compression = Settings.compression;
                        request.lang = code;
                        gameClient.sendRequest(request);
                    }
                }
                break;
            }
            case 26: {
                SavedGameData response = (SavedGameData) message;
                if (response.status != 1) {
                    AppLogger.error("GetLocalizedDataResponse failed. Status: ".concat(ProtocolNames.getResultCodeName(response.status)));
                    break;
                }
                Language language = JalnerexGame.languageFromCode(response.lang);
                if (language == null) {
                    AppLogger.error("No language defined for: ".concat(String.valueOf(response.lang)));
                    break;
                }
                HashMap entries = response.data;
                Gdx.files.getLocalStoragePath();
                String str2 = "";
                // One KEY=value line per entry; line breaks in values are escaped.
                for (Map.Entry e : (Set<Map.Entry>) entries.entrySet()) {
                    // Keys are upper-cased. For example, an entry greeting with the value "Hi" and
                    // "there" on two lines is written as the single line GREETING=Hi\nthere.
                    str2 = str2 + ((String) e.getKey()).toUpperCase() + "=" + ((String) e.getValue()).replace("\n", "\\n") + "\n";
                }
                // The bundle file is overwritten, not appended to, and written in UTF-8.
                AppState.getFileHandle(BundleLoader.bundleFileName(language)).writeString(str2, false, "UTF-8");
                Language english = Language.English;
                // A change event is posted to the render thread only when the updated language is
                // the one currently in use.
                if (AppState.strings.language == language) {
                    AppEventBus bus = AppState.dispatcher;
                    LanguageChangedEvent changed = new LanguageChangedEvent(language);
                    Gdx.app.postRunnable(new LanguageChangeNotifier(bus, changed));
                }
                // The last-modified date is stored only after the write returns, so a write that
                // throws leaves the old date in Settings.langLastModified.
                Settings.langLastModified.put(language, response.lastModified);
                AppLogger.info("Updated language: " + language + ". Modified: " + response.lastModified);
                break;
            }
            case 27: {
                TimestampReply response = (TimestampReply) message;
                if (response.status != 1) {
                    AppLogger.error("PlatformPingResponse failed. Status: ".concat(ProtocolNames.getResultCodeName(response.status)));
                    break;
                }
                // A successful ping resets client.unusedCounterW to zero. The logged elapsed time
                // is the device clock minus the timestamp carried in the reply.
                client.unusedCounterW = 0;
                AppLogger.debug("PlatformPingResponse. Elapsed: " + (System.currentTimeMillis() - response.timestamp) + " ms");
                break;
            }
            default:
                break;
        }
    }
}
