/*
 * Drives login over a socket connection. It tracks progress in a StateMachine, builds or reuses
 * the LoginRequest, and sends it through a client held by weak reference. ConnectionStateListener
 * moves the state on socket changes and posts a runnable that calls scheduleCheck; the delayed
 * StateCheckTask then calls sendAuthRequest when no request exists, or sendRequest to re-send the
 * existing one. Without a stored token, sendAuthRequest first asks for a guest account, and
 * GuestLoginCallback calls it again once a token arrives. Each logState call also posts the state
 * to the event bus as a SessionEvent.
 */
package app.jalnerex;

import com.badlogic.gdx.Gdx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ads.DeviceInfoProvider;
import app.events.AppEventBus;
import app.events.PlatformConnectionStateNotifier;
import app.events.SessionEvent;
import app.model.AppLogger;
import app.model.Timer;
import app.net.ConnectionManager;
import socket.SocketConnectionBase;
import socket.SocketConnectionBase.ConnectionState;
import app.protocol.LoginRequest;
import app.scoring.StateMachine;
import auth.ProviderUnlinkRequest;
import game.service.LoginProvider;
import social.SocketConnection;
import util.IntArrays;

/**
 * Contains functionality for handling connection-state changes.
 */
public final class SessionManager {
    /**
     * state is the main value; waitingState and errorState are the details that logState prints
     * for two of its cases. sendRequest sets all three together.
     */
    public final StateMachine connState;
    /**
     * Weak, so this manager does not keep the client alive. Once the client is collected,
     * isConnected reports false and sendRequest falls back to wait state 2.
     */
    public final java.lang.ref.WeakReference clientRef;
    /**
     * Null until sendAuthRequest builds it from a stored token. Its presence decides whether a new
     * connection creates a request or re-sends this one.
     */
    public LoginRequest authRequest;
    /**
     * Milliseconds of the last socket state change, written by ConnectionStateListener.
     * StateCheckTask compares it with its own timestamp to discard checks scheduled before that
     * change.
     */
    public long lastStateChange;
    public static int instanceCount;

    public SessionManager(GameConnectionListener input) {
        ((DeviceInfoProvider)AppState.getPlatformHelper()).getClass();

        this.clientRef = new java.lang.ref.WeakReference(input);
        ConnectionStateListener listener = new ConnectionStateListener(this);
        input.connection.addListener(listener);
        this.connState = new StateMachine();
        // Starts in wait state 2, the same state ConnectionStateListener uses for every
        // non-connected socket state.
        this.connState.enterWaitingState(2);
    }

    /**
     * Wraps a StateCheckTask, carrying the timestamp and createAuth flag unchanged, in a Timer and
     * adds it to AppState.actionQueue. The task does the real checks when the timer finishes. A
     * manager whose connState is null only logs.
     */
    public static void scheduleCheck(SessionManager manager, long timestamp, boolean createAuth) {
        if (manager.connState == null) {
            AppLogger.info("ConnectionState not null");
        }
        else {
            StateCheckTask action = new StateCheckTask(manager, timestamp, createAuth);
            Timer timer = new Timer(action, 0.2f, 0);
            AppState.actionQueue.add(timer);
        }
    }

    public final void logState() {
        StateMachine state = this.connState;
        // The label is chosen by IntArrays.ordinal of the raw state, not by the raw value itself;
        // an ordinal outside 0 to 4 logs the StateMachine object.
        switch(IntArrays.ordinal(state.state)) {
            case 0:
                AppLogger.info("State: " + "Idle");
                break;
            case 1:
                AppLogger.info("State: " + state.waitingState);
                break;
            case 2:
                AppLogger.info("State: " + "Authenticating");
                break;
            case 3:
                AppLogger.info("State: " + "Authenticated");
                break;
            case 4:
                AppLogger.info("State: " + state.errorState);
                break;
            default:
                AppLogger.info("State: " + state);
        }
        // Unlike the switch, this test uses the raw value. Every raw state except 4 drops session
        // data: a finished currentUser becomes a new SyncState, and non-empty pending and sent
        // lists are emptied through their setters, so each posts its own change event.
        if (state.state != 4) {
            if (AppState.currentUser != null && AppState.currentUser.finished)
                AppState.currentUser = new SyncState();
            PendingMessages requests = PendingMessages.getInstance();
            if (requests.pendingList != null && !requests.pendingList.isEmpty())
                requests.setPendingList(new ArrayList<>());
            if (requests.sentList != null && !requests.sentList.isEmpty())
                requests.setSentList(new ArrayList<>());
        }

        AppEventBus eventBus = AppState.dispatcher;
        SessionEvent evt = new SessionEvent(state);
        // Posted to run on the render thread, so listeners receive the SessionEvent after this
        // method has returned.
        Gdx.app.postRunnable(new PlatformConnectionStateNotifier(eventBus, evt));
    }

    public final void sendAuthRequest() {
        AppLogger.info("Begin");
        StateMachine state = this.connState;
        // Acts only in state 2 with wait state 3, the same pair StateCheckTask demands on its
        // create path; in any other state it only logs.
        if (state.state == 2 && state.waitingState == 3) {
            String gameIoToken;
            LoginProvider loginProvider;
            if (!Settings.authToken.isEmpty()) {
                AppLogger.info("Found AuthToken. Provider: " + Settings.authProvider);
                loginProvider = Settings.authProvider;
                // A stored Guest provider is sent as Default; every other provider goes through
                // unchanged.
                if (loginProvider == LoginProvider.Guest) {
                    loginProvider = LoginProvider.Default;
                }

                gameIoToken = Settings.authToken;
                LoginRequest req = this.authRequest;
                // The existing request object is reused. If it already holds the same token and
                // the mapped provider, nothing is sent again; for example, a stored Guest token
                // that was already sent as Default returns here.
                if (req != null) {
                    if (req.token.compareTo(gameIoToken) == 0 && req.provider == loginProvider)
                        return;
                } else {
                    req = new LoginRequest();
                }

                req.token = gameIoToken;
                req.provider = loginProvider;
                authRequest = req;
                // sendRequest moves the machine to state 3, so later calls fail the guard at the
                // top until the state returns to 2 with wait state 3.
                if (state.state == 2 && state.waitingState == 3)
                    this.sendRequest();
            }
            else if (Settings.isWebGL()) {
                AppLogger.info("Initial Facebook login");
                AppLogger.info("Creating guest account");
                ProviderUnlinkRequest msg = new ProviderUnlinkRequest();
                msg.accessToken = "GUEST_ACCESS_TOKEN_PLACEHOLDER";
                msg.provider = LoginProvider.Guest;
                GuestLoginCallback cb = new GuestLoginCallback(this, Settings.avatarUrl);
                cb.dispatch(msg);
            } else {
                AppLogger.info("Creating guest account");
                ProviderUnlinkRequest input = new ProviderUnlinkRequest();
                input.accessToken = "GUEST_ACCESS_TOKEN_PLACEHOLDER";
                input.provider = LoginProvider.Guest;
                GuestLoginCallback callback = new GuestLoginCallback(this, Settings.avatarUrl);
                callback.dispatch(input);
            }
        }
    }

    /**
     * Checks if the client reference is connected.
     */
    public final boolean isConnected() {
        // False when the client has been collected or its socket connection is null. Otherwise
        // only a socket state of 1 counts as disconnected.
        ConnectionManager client = (ConnectionManager) ((WeakReference) this.clientRef).get();
        boolean verdict = false;
        if (client != null) {
            SocketConnection conn = client.connection.connection;
            ConnectionState stateCheck = ConnectionState.CONNECTED;
            ConnectionState state;
            if (conn != null) {
                boolean open;
                // The socket state is read under the connection's own lock, the same object other
                // users of that connection synchronize on.
                synchronized (conn.lock) {
                    open = conn.state != 1;
                }
                state = open ? stateCheck : ConnectionState.DISCONNECTED;
            } else {
                state = null;
            }
            if (state == stateCheck) {
                verdict = true;
            }
        }
        return verdict;
    }

    /**
     * With no client left it returns to wait state 2. Otherwise it enters state 3 (error 1, wait
     * 1) and sends authRequest, and a failed send moves it to state 5 with error 2. Each move logs
     * only when it changes something; for example, a second failure while already in state 5 with
     * error 2 logs nothing new.
     */
    public final void sendRequest() {
        ConnectionManager client = (ConnectionManager) ((WeakReference) this.clientRef).get();
        StateMachine state = this.connState;
        if (client == null) {
            if (state.enterWaitingState(2)) {
                this.logState();
            }
        }
        else {
            boolean changed = false;
            if (state.state != 3) {
                changed = true;
                state.state = 3;
                state.errorState = 1;
                state.waitingState = 1;
            }

            if (changed)
                this.logState();
            LoginRequest req = this.authRequest;

            // The boolean result is only logged and, on failure, recorded in connState; nothing
            // here retries the send.
            if (client.sendRequest(req)) {
                AppLogger.info("Request sent");
            }
            else {
                AppLogger.warn("Failed to send request");
                boolean err = false;
                if (state.state != 5 || state.errorState != 2) {
                    err = true;
                    state.state = 5;
                    state.errorState = 2;
                    state.waitingState = 1;
                }
                if (err)
                    this.logState();
            }
        }
    }
}
