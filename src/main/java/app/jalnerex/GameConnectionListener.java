/*
 * Receives server callbacks and forwards each one to AppState.dispatcher by posting a notifier
 * with Gdx.app.postRunnable, so listeners run on the libGDX render thread. onRedirect treats code
 * 1 as a login reply. On success it copies the profile into AppState.currentUser, resolves the
 * login provider, saves the token and moves the session's StateMachine to state 4. On failure it
 * sets state 5 and counts consecutive rejections. Login handling needs owner.session to be
 * non-null.
 */
package app.jalnerex;

import com.badlogic.gdx.Gdx;

import app.events.AdEvent;
import app.events.AppEventBus;
import app.events.DataEvent;
import app.events.ErrorEvent;
import app.events.PlatformGeneralResponseNotifier;
import app.events.PlatformKnockoutResponseNotifier;
import app.events.PlatformMatchResponseNotifier;
import app.events.PlatformNotificationNotifier;
import app.events.ProductEvent;
import app.events.StoreEvent;
import app.events.SyncCompletedEvent;
import app.events.SyncEvent;
import app.events.UserAboutToChangeNotifier;
import app.events.UserChangeNotifier;
import app.messages.CodeCategoryMessage;
import app.messages.RequestMessage;
import app.messages.RequestOnlyMessage;
import app.messages.StatusCodeMessage;
import app.model.AppLogger;
import app.model.HostPort;
import app.model.Version;
import app.net.ConnectionManager;
import app.protocol.PlayerProfileReply;
import app.scoring.StateMachine;
import game.service.EnumMappers;
import game.service.LoginProvider;

/**
 * Handles the connection with the server
 */
public final class GameConnectionListener extends ConnectionManager {

    /**
     * The GameClient that created this listener. Only its session field is read here.
     */
    public final GameClient owner;

    public GameConnectionListener(GameClient owner, HostPort host, int port) {
        super(host, port);
        this.owner = owner;
    }

    @Override
    public final void onEvent(RequestOnlyMessage request) {
        AppEventBus bus = AppState.dispatcher;
        StoreEvent evt = new StoreEvent(request);
        Gdx.app.postRunnable(new PlatformMatchResponseNotifier(bus, evt));
    }

    @Override
    public final void onError(RequestMessage request) {
        AppEventBus bus = AppState.dispatcher;
        ErrorEvent evt = new ErrorEvent();
        Gdx.app.postRunnable(new PlatformKnockoutResponseNotifier(bus, evt));
    }

    @Override
    public final void onRedirect(StatusCodeMessage statusMsg) {
        boolean success = true;
        // Only code 1 is cast to PlayerProfileReply and handled as a login. Other codes go
        // straight to the general notification at the end.
        if (statusMsg.code == 1) {
            SessionManager session = owner.session;
            if (session != null) {
                PlayerProfileReply profileReply = (PlayerProfileReply) statusMsg;
                SyncState state = AppState.currentUser;
                int resultCode = profileReply.status;
                LoginProvider provider = LoginProvider.Default;
                if (resultCode == 1) {
                    // A status of 1 resets the consecutive-failure counter kept in
                    // SessionManager.instanceCount.
                    SessionManager.instanceCount = 0;
                    boolean isNewUser = Settings.clientId != profileReply.playerId ? true : false;
                    // startTime holds the current player id, which is set below, so 0 means no
                    // user was loaded and there is nothing to snapshot.
                    if (isNewUser && state.startTime != 0L) {
                        // Snapshot of the previous user, posted before it is overwritten
                        SyncState undoState = new SyncState();
                        undoState.version = state.version;
                        undoState.startTime = state.startTime;
                        undoState.name = state.name;
                        undoState.title = state.title;
                        undoState.description = state.description;
                        undoState.finished = state.finished;
                        undoState.balance = state.balance;
                        undoState.score = state.score;
                        undoState.bestScore = state.bestScore;
                        undoState.rank = state.rank;
                        undoState.moves = state.moves;
                        undoState.rolls = state.rolls;
                        AppEventBus bus = AppState.dispatcher;
                        DataEvent evt = new DataEvent(undoState);
                        Gdx.app.postRunnable(new UserAboutToChangeNotifier(bus, evt));
                    }
                    // Profile fields are reused as storage: startTime takes the player id, title
                    // takes the session id, and description takes the token that saveAuth stores.
                    state.startTime = profileReply.playerId;
                    state.name = profileReply.nickName;
                    state.title = profileReply.sessionId;
                    state.description = profileReply.gameIOToken;
                    state.finished = true;
                    String providerStr = profileReply.provider;
                    LoginProvider providerEnum = null;
                    // Example: " 7 " is trimmed, parsed to 7 and passed to fromCode. Null, blank
                    // or non-numeric text such as "x" leaves providerEnum null, so
                    // Settings.authProvider is used instead.
                    if (providerStr != null) {
                        providerStr = providerStr.trim();
                        if (providerStr.length() != 0) {
                            try {
                                int c = Integer.parseInt(providerStr);
                                providerEnum = LoginProvider.fromCode(c);
                            } catch (NumberFormatException e) {
                                AppLogger.logException("Invalid ProviderID", e);
                                e.printStackTrace();
                                providerEnum = null;
                            }
                        }
                    }
                    if (providerEnum == null) {
                        providerEnum = Settings.authProvider;
                        AppLogger.warn("No ProviderID. Setting to: " + providerEnum);
                    }
                    // Sets state.version from the provider's ordinal: 0 gives 3, 1 gives 4, 9
                    // gives 2, and any other ordinal gives 3 plus a warning.
                    switch (providerEnum.ordinal()) {
                        case 0:
                            state.version = 3;
                            break;
                        case 1:
                            state.version = 4;
                            break;
                        case 9:
                            state.version = 2;
                            break;
                        default:
                            state.version = 3;
                            AppLogger.warn((new StringBuilder()).append("Unsupported provider: ").append(providerEnum).toString());
                            break;
                    }
                    AppLogger.info((new StringBuilder()).append("Authenticated. Type: ").append(EnumMappers.userType(state.version)).append(". CLID: ").append(state.startTime).toString());
                    // The token is saved with the resolved provider, so the profile panel tells a
                    // guest from a signed-in user.
                    Settings.saveAuth(state.description, providerEnum);
                    if (isNewUser) {
                        Settings.clientId = profileReply.playerId;
                        Settings.theme = "Blue";
                        Settings.themeVersion = new Version(1, 0, 0, 0);
                        Settings.save();
                    }
                    StateMachine connState = session.connState;
                    // The move to state 4 and the log line happen only once. A repeated success
                    // reply while already in state 4 leaves the machine unchanged and writes no
                    // log.
                    if (connState.state != 4) {
                        connState.state = 4;
                        connState.errorState = 1;
                        connState.waitingState = 1;
                    } else {
                        success = false;
                    }
                    if (success) {
                        session.logState();
                    }
                    if (isNewUser) {
                        if (Settings.noAds) {
                            Settings.noAds = false;
                            Settings.save();
                        }
                        AppEventBus bus = AppState.dispatcher;
                        SyncCompletedEvent evt = new SyncCompletedEvent();
                        Gdx.app.postRunnable(new UserChangeNotifier(bus, evt));
                    }
                } else {
                    StateMachine connState = session.connState;
                    // Only the pair of state 5 and errorState 3 counts as already failed. Any
                    // other combination is overwritten and logged.
                    if (connState.state != 5 || connState.errorState != 3) {
                        connState.state = 5;
                        connState.errorState = 3;
                        connState.waitingState = 1;
                    } else {
                        success = false;
                    }
                    if (success) {
                        session.logState();
                    }
                    // Only status 2 is counted; other failure codes neither count nor reset.
                    // Example: three status-2 replies in a row give 1, 2 and 3, and on the third
                    // the saved token is cleared with LoginProvider.Default. A fourth gives 4 and
                    // clears nothing.
                    if (resultCode == 2) {
                        SessionManager.instanceCount++;
                        AppLogger.warn((new StringBuilder()).append("ConsecutiveFailedAuthentications: ").append(SessionManager.instanceCount).toString());
                        if (SessionManager.instanceCount == 3) {
                            Settings.saveAuth("", provider);
                        }
                    }
                }
                // Queued after both outcomes, once currentUser and the state machine have been
                // updated.
                AppState.dispatcher.addUserDataChange(new SyncEvent());
            }
        }
        // Runs for every redirect, including ones with no session or with a code other than 1.
        AppEventBus bus = AppState.dispatcher;
        ProductEvent evt = new ProductEvent(statusMsg);
        Gdx.app.postRunnable(new PlatformGeneralResponseNotifier(bus, evt));
    }

    @Override
    public final void onAcknowledge(CodeCategoryMessage notification) {
        AppEventBus bus = AppState.dispatcher;
        AdEvent evt = new AdEvent(notification);
        Gdx.app.postRunnable(new PlatformNotificationNotifier(bus, evt));
    }
}
