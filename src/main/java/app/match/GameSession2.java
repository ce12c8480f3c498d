/*
 * Drives one networked dice match from the client side: it registers for or joins a match,
 * connects to the game server and forwards the player's moves. restart() is the entry point and
 * picks a path from modeType and whatever match data the mode already holds. Those paths end in
 * connect(), in waiting for matchmaking listeners, or in replaying a stored async result. Each
 * move method sends its request over connection first and only on success queues a matching local
 * event through sendAction(). handleInput() applies the final result and calls finish(), which
 * unregisters, tears down the connection, the timer and the listeners.
 */
package app.match;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.compat.EnumMappings;
import app.events.AppEventBus;
import app.game.CombinationIdsAdapter;
import app.match.sync.MatchAssignment;
import app.match.sync.MatchMakingRequest;
import app.match.sync.MatchStartMessage;
import app.match.sync.RegistrationRequest;
import app.message.CombinationMessage;
import app.message.DieIndexMessage;
import app.message.JokerFlagMessage;
import app.message.MessageTypeHolder;
import app.model.AppLogger;
import app.modes.OfflineGameInfo;
import app.modes.OnlineGameInfo;
import app.model.HostPort;
import app.model.PortSetting;
import app.model.Timer;
import app.net.ConnectionHub;
import messaging.GameMessage;
import app.protocol.GameIdRequest;
import app.protocol.GameResultReply;
import protocol.VariantMessage;
import app.scoring.Rating;
import app.rules.Section;
import app.ui.MessageDialog;
import app.jalnerex.AppState;
import app.jalnerex.ConnectionManager;
import app.jalnerex.GameClient;
import app.jalnerex.PlayerProfile;
import app.jalnerex.Settings;
import game.protocol2.SessionRequest;
import game.service.ProtocolNames;
import gamemessages.CombinationScoredMessage;
import gamemessages.KeepDieMessage;
import gamemessages.RerollDieMessage;
import gamemessages.RollDiceMessage;
import gamemessages.ScoresMessage;
import social.SocketConnection;

/**
 * Extends GameSession; modeType, mode, rounds, setRound, dispatchEvent, clearListeners and
 * checkFinished come from the base class.
 */
public class GameSession2 extends GameSession
{
    /**
     * Created only on the matchmaking registration path of restart(), and removed from the
     * platform match response bus in finish().
     */
    public MatchRegisterListener registerListener;
    public MatchEventListener statusListener;
    /**
     * Created by connect() and removed from the dispatcher's session listeners in finish().
     */
    public PlayerStateListener endpointListener;

    /**
     * Notified by setConnectionState() with the old and new state, only when the state actually
     * changes.
     */
    public final ArrayList<StateListener> stateListeners;
    public final ArrayList<QualityListener> modeListeners;
    public final ArrayList<Callback> refreshListeners;
    public final ArrayList<MatchListener> messageListeners;
    /** Told of each game-state snapshot the server sends (GameEventHandler.onGameStateResponse). */
    public final ArrayList<StateCallback> stateCallbacks = new ArrayList<>();

    /**
     * Non-null from connect() until finish(); restart() treats a non-null value as "already
     * started" and returns at once.
     */
    public GameEventHandler connection;

    /**
     * Timer that fires ConnectionLostListener if nothing stops it first; stopPolling() removes it
     * from the action queue.
     */
    public Timer pollTimer;

    /**
     * Must be true before canSendRequest() allows any move; the only assignment shown is on the
     * stored async result path.
     */
    public boolean ready;
    /**
     * Set by handleInput() once the final result is applied; isInputLocked() and isFinished() both
     * report it.
     */
    public boolean finished;
    /**
     * Set on the async join and stored result paths; it changes how results are repaired and how
     * leaving is sent.
     */
    public boolean asyncMode;

    /**
     * isRunning() treats any nonzero value as a started game, and finish() unregisters only while
     * it is zero.
     */
    public long startTime;
    public long matchId;
    /**
     * Registration id from the join message; finish() sends an unregister request for it when
     * nonzero and the game has not started.
     */
    public long gameId;
    /**
     * Game session id; handleInput() rejects results whose id does not match it, ignoring case.
     */
    public String gsid;
    public int currentTurn;
    public CombinationIdsAdapter gameState;
    public int entryFee;
    public boolean isPrivate;
    public ConnectionState connectionState = ConnectionState.DISCONNECTED;
    public Rating connectionQuality = Rating.VeryPoor;
    /**
     * Raw map from a boxed player id to PlayerSlots, filled by getPlayerSlots() with autoCreate.
     */
    public final HashMap playerSlots = new HashMap();
    /**
     * Raw map from a boxed player id to PlayerFlags; a missing entry counts as neither allowed nor
     * held.
     */
    public final HashMap playerFlags = new HashMap();

    /**
     * Online variant: copies the match id, session id and privacy flag from the setup. Each
     * constructor builds the four final listener lists itself, because those fields have no
     * initializer.
     */
    public GameSession2(OnlineGameInfo setup)
    {
        super(setup);

        matchId = setup.matchId;
        gsid = setup.gameSessionId;
        isPrivate = setup.isPrivate;

        stateListeners = new ArrayList();
        modeListeners = new ArrayList();
        refreshListeners = new ArrayList();
        messageListeners = new ArrayList();
    }

    /**
     * Offline or bet variant: entryFee comes from bet.bet.n, and matchId stays 0.
     */
    public GameSession2(OfflineGameInfo bet)
    {
        super(bet);

        entryFee = bet.bet.n;
        gsid = bet.gameSessionId;
        isPrivate = bet.isPrivate;

        stateListeners = new ArrayList();
        modeListeners = new ArrayList();
        refreshListeners = new ArrayList();
        messageListeners = new ArrayList();
    }

    /**
     * Gate used by every outgoing move. It checks connection, then ready, then isRunning() in that
     * order and returns false at the first failure, logging the reason.
     */
    public final boolean canSendRequest()
    {
        if (!isConnected())
        {
            AppLogger.warn("No connection");
            return false;
        }

        if (!ready)
        {
            AppLogger.info("Not ready");
            return false;
        }

        if (!isRunning())
        {
            AppLogger.error("Game not in progress.");
            return false;
        }

        return true;
    }

    /**
     * Walks connection.hub.connection.connection and returns false at any null link. Otherwise it
     * reads the socket state under the socket's own lock, so the read is ordered with other code
     * that holds that lock; any state other than 1 counts as connected.
     */
    public final boolean isConnected()
    {
        GameEventHandler con = connection;

        if (con == null || con.hub == null || con.hub.connection == null)
        {
            return false;
        }

        SocketConnection socket = con.hub.connection.connection;

        if (socket == null)
        {
            return false;
        }

        synchronized (socket.lock)
        {
            return socket.state != 1;
        }
    }

    /**
     * Wraps dispatchEvent in a zero-delay Timer placed on AppState.actionQueue, so the local event
     * is delivered by whatever runs that queue rather than inside this call.
     */
    public final void sendAction(final GameMessage msg)
    {
        // Dispatch the action through the action queue.

        Timer t = new Timer(new Timer.Listener()
        {
            @Override
            public void onFinish()
            {
                dispatchEvent(msg);
            }
        }, 0, 0);

        AppState.actionQueue.add(t);
    }

    /**
     * Sends a JokerFlagMessage carrying waitForJoker to the server, and only if that send succeeds
     * queues a local RollDiceMessage; a failed check or send returns false with nothing
     * dispatched.
     */
    @Override
    public final boolean startRound(PlayerProfile player, boolean waitForJoker)
    {
        if (!canSendRequest())
        {
            AppLogger.error("Roll. Cannot send request.");
            return false;
        }

        if (!connection.send(new JokerFlagMessage(waitForJoker, 1)))
        {
            AppLogger.error("Roll. Failed to send request.");
            return false;
        }

        sendAction(new RollDiceMessage());

        return true;
    }

    /**
     * Scores combination ID. The server gets a CombinationMessage with Section.Any, and the local
     * CombinationScoredMessage copies the same two fields, so both sides see identical values.
     */
    @Override
    public final boolean applyBet(PlayerProfile player, int ID)
    {
        if (!canSendRequest())
        {
            AppLogger.error("Pick. Cannot send request.");
            return false;
        }

        CombinationMessage cm = new CombinationMessage();
        cm.scoringSequence = Section.Any;
        cm.combinationId = ID;

        if (!connection.send(cm))
        {
            AppLogger.error("Pick. Failed to send request.");
            return false;
        }

        CombinationScoredMessage act = new CombinationScoredMessage();
        act.combinationId = cm.combinationId;
        act.scoringSequence = cm.scoringSequence;

        sendAction(act);

        return true;
    }

    @Override
    public final boolean isInputLocked()
    {
        return finished;
    }

    @Override
    public final boolean isFinished()
    {
        return finished;
    }

    @Override
    public final boolean isRunning()
    {
        return startTime != 0L;
    }

    /**
     * player.coins is used as the player id here; a player passes only with a flags entry that is
     * allowed and not held.
     */
    @Override
    public final boolean isValidRound(PlayerProfile player)
    {
        return isPlayerAllowed(player.coins) && !isPlayerHeld(player.coins);
    }

    @Override
    public final boolean isLocal()
    {
        return false;
    }

    /**
     * Does nothing for this session type; teardown goes through finish().
     */
    @Override
    public final void endGame()
    {
    }

    /**
     * Chooses a start path. Mode 3 connects straight to getEndpoint(). Mode 2 tries, in order: a
     * stored final result with an assignment, a start message, an assignment alone, a known
     * endpoint, and finally a new matchmaking request. Any other mode is logged and ignored.
     */
    @Override
    public final void restart()
    {
        if (connection != null)
        {
            AppLogger.error("Start. Already called.");
            return;
        }

        int type = modeType;
        // Lets the timeout timer be armed while connection is still null because the session is
        // waiting for the matchmaking reply.
        boolean registering = false;

        if (type == 3)
        {
            AppLogger.info("Start. Bet mode.");

            // Connect directly without matchmaking.

            connect(getEndpoint(), Settings.defaultSize);
        }
        else if (type == 2)
        {
            OnlineGameInfo mm = getH2HMatch();

            // Both a stored result and an assignment mean an async match that already ended, so
            // the result is replayed locally and no connection is made.
            if (mm.gameResult != null && mm.assignment != null)
            {
                AppLogger.info("Start. Finished H2H Async.");

                gsid = mm.gameResult.gameSessionId;
                matchId = mm.matchId;
                entryFee = mm.assignment.entryFee;
                asyncMode = true;
                ready = true;

                // Drops any pending timeout before the session is marked started, so no
                // connection-lost callback can fire during the replay.
                stopPolling();

                // startTime is set before handleInput() so that isRunning() is already true when
                // handleInput() calls finish(); finish() sends an unregister request only while
                // the session is not active.
                startTime = System.currentTimeMillis();

                handleInput(mm.gameResult);

                // Registers the session with the app before the scores event, so the scores are
                // dispatched to a session that is already started.
                AppState.startGame(this);

                // Dispatch the final scores.

                ScoresMessage sm = new ScoresMessage();
                // Rebuilds a scores event from the stored result entries, one ScoreEntry per
                // result row; score is narrowed from the entry's value with an int cast.
                sm.type = 6;
                sm.scores = new ArrayList();

                for (GameResultReply.GameResultEntry e : mm.gameResult.data)
                {
                    ScoresMessage.ScoreEntry se = new ScoresMessage.ScoreEntry();
                    se.id = e.playerId;
                    se.rank = e.rank;
                    se.award = e.award;
                    se.score = (int) e.score;
                    sm.scores.add(se);
                }

                dispatchEvent(sm);

                // Returns before the timeout setup below, so a replayed result never arms the
                // timer.
                stopPolling();

                return;
            }
            else if (mm.startMessage != null)
            {
                AppLogger.info("Start. H2H. Joining...");

                MatchStartMessage join = mm.startMessage;

                gameId = join.registrationId;
                gsid = join.gameSessionId;
                entryFee = join.entryFee;
                matchId = join.matchId;

                // onJoinResponse() checks the ids and status again, then connects or aborts.
                onJoinResponse(join);
            }
            else if (mm.assignment != null)
            {
                // Async join: copies the assignment ids, then connects when status is 1 or aborts
                // otherwise.
                AppLogger.info("Start. H2H Async. Joining...");

                MatchAssignment join = mm.assignment;

                gameId = join.registrationId;
                gsid = join.gameSessionId;
                entryFee = join.entryFee;
                matchId = join.matchId;
                asyncMode = true;

                if (matchId == join.matchId && gameId == join.registrationId)
                {
                    if (join.status == 1)
                    {
                        gsid = join.gameSessionId;
                        entryFee = join.entryFee;
                        asyncMode = true;

                        int portType = Settings.defaultSize;

                        HostPort endpoint = null;

                        // Takes the host from the assignment and the port of the first PortSetting
                        // whose type equals Settings.defaultSize; with no such entry endpoint
                        // stays null and the session aborts.
                        for (final PortSetting setting : join.ports)
                        {
                            if (setting.type == portType)
                            {
                                endpoint = new HostPort(join.host, setting.port);
                                break;
                            }
                        }

                        AppLogger.info("AsyncJoinGameResponse. GSID: " + gsid + ". EntryFee: " + entryFee + ". Endpoint: " + endpoint);

                        if (endpoint == null)
                        {
                            AppLogger.error("AsyncJoinGame. No endpoint!");

                            abort();
                        }
                        else
                        {
                            AppLogger.info("AsyncJoinGame. Endpoint: " + endpoint);

                            // onJoined() runs before connect(), so a subclass hook sees the final
                            // gsid and entryFee before any connection exists.
                            onJoined();

                            connect(endpoint, portType);
                        }
                    }
                    else
                    {
                        AppLogger.error("AsyncJoinGameResponse failed!");
                        abort();
                    }
                }
            }
            else
            {
                if (mm.endpoint != null)
                {
                    AppLogger.info("Start. H2H. Connecting...");

                    connect(getEndpoint(), Settings.defaultSize);
                }
                else
                {
                    // No endpoint and no join data yet, so a matchmaking request is sent and the
                    // session waits for the server's answer through the listeners below.
                    AppLogger.info("Start. H2H. Registering...");

                    boolean ok;

                    if (type != 2)
                    {
                        AppLogger.warn("SendMatchRegisterRequest. Invalid mode: " + EnumMappings.gameTypeName(type));
                        ok = false;
                    }
                    else
                    {
                        OnlineGameInfo match = getH2HMatch();

                        MatchMakingRequest request = new MatchMakingRequest();
                        request.gameConfigId = AppState.getAppId();
                        request.matchConfigId = match.matchConfigId;
                        request.matchMakingMode = match.matchMakingMode;

                        // Mode 2 in the request carries the challenged player; a nonzero
                        // oldMatchId adds the synchro and manual matching fields as well.
                        if (request.matchMakingMode == 2)
                        {
                            request.challengedPlayerId = match.challengedPlayerId;

                            if (match.oldMatchId != 0)
                            {
                                request.oldMatchId = match.oldMatchId;
                                request.synchroType = match.synchroType;
                                request.manualMatchingType = match.manualMatchingType;
                            }
                        }

                        if (GameClient.getInstance().sendRequest(request))
                        {
                            ok = true;
                        }
                        else
                        {
                            AppLogger.warn("SendMatchRegisterRequest failed");

                            // A failed send shows a general connection error dialog and aborts,
                            // which also tears the session down through finish().
                            AppState.showPopup(new MessageDialog(AppState.localize("CONNECTION_ERROR_GENERAL")), null);

                            abort();

                            ok = false;
                        }
                    }

                    if (!ok)
                    {
                        AppLogger.warn("Start. H2H. Start match registration failed");
                        return;
                    }

                    // Wait for the registration response from the server.

                    registerListener = new MatchRegisterListener(this);
                    // Both listeners are added with addUnique, so the same instance is not
                    // registered twice on one bus.
                    statusListener = new MatchEventListener(this);

                    AppEventBus.addUnique(registerListener, AppState.dispatcher.platformMatchResponseListeners);
                    AppEventBus.addUnique(statusListener, AppState.dispatcher.platformNotificationListeners);

                    AppLogger.info("H2H. startMatchRegistration: OK");
                    registering = true;
                }
            }
        }
        else
        {
            AppLogger.error("Start. Unhandled mode: " + EnumMappings.gameTypeName(type));
            return;
        }

        // Restart the connection timeout timer.

        stopPolling();

        // Paths that aborted, or that never connected or registered, leave no timer behind.
        if (connection == null && !registering)
        {
            return;
        }

        // Given to Timer unchanged, so its unit is whatever Timer uses; if neither stopPolling()
        // nor finish() runs first, ConnectionLostListener fires.
        float timeout = 20;

        pollTimer = new Timer(new ConnectionLostListener(this), timeout, 0);

        AppState.actionQueue.add(pollTimer);
    }

    /**
     * Reads the endpoint stored on the bet or H2H mode and falls back to AppState.rewards when
     * that is null or the mode is neither 3 nor 2.
     */
    public final HostPort getEndpoint()
    {
        HostPort endpoint = null;

        if (modeType == 3)
        {
            OfflineGameInfo bet = getBetMatch();

            endpoint = bet.endpoint;
        }
        else if (modeType == 2)
        {
            OnlineGameInfo match = getH2HMatch();

            endpoint = match.endpoint;
        }

        if (endpoint == null)
        {
            endpoint = AppState.rewards; // Connect to default if none.
        }

        return endpoint;
    }

    /**
     * Empty hook; abort() calls it just before finish().
     */
    public void onStart()
    {
    }

    /**
     * Empty hook; both join paths call it right before connect().
     */
    public void onJoined()
    {
    }

    /** Called when the challenged player declines, or when the server cancels the match before the session aborts. */
    public void onStarted()
    {
    }

    /**
     * Returns null unless modeType is 3, so restart() only reaches the cast below in the matching
     * branch.
     */
    public final OfflineGameInfo getBetMatch()
    {
        if (modeType != 3) return null;

        return (OfflineGameInfo) mode;
    }

    public final OnlineGameInfo getH2HMatch()
    {
        if (modeType != 2) return null;

        return (OnlineGameInfo) mode;
    }

    /**
     * Removes the current timer from the action queue and drops the reference; restart() and
     * finish() both call this, and restart() calls it more than once on the stored result path.
     */
    public final void stopPolling()
    {
        AppState.actionQueue.remove(pollTimer);

        pollTimer = null;

    }

    /**
     * Stops the timer, runs the onStart() hook, then ends the session through finish().
     */
    public final void abort()
    {
        stopPolling();

        // The session is told of the abort before finish() tears it down.
        onStart();

        finish();
    }

    /**
     * Teardown order: unregister if registered but not started, detach and stop the connection,
     * then stop the timer and remove every listener this session registered.
     */
    @Override
    public final void finish()
    {
        AppLogger.info("Stop");

        // A started game is not unregistered. On the stored result path startTime is set before
        // handleInput() reaches here, so no unregister request goes out.
        if (gameId != 0 && !isRunning())
        {
            AppLogger.info("Un-registering. ID: " + gameId);

            GameClient client = GameClient.getInstance();
            RegistrationRequest request = new RegistrationRequest();
            request.registrationId = gameId;
            client.sendRequest(request);
        }

        if (connection != null)
        {
            // The connection is taken out of ConnectionManager before the hub is stopped and its
            // connection closed, and connection is then set to null so isConnected() returns
            // false.
            ConnectionManager.getInstance().removeConnection(connection);

            ConnectionHub hub = connection.hub;

            if (hub != null)
            {
                hub.stop();

                if (hub.connection != null)
                {
                    hub.connection.close();
                }
            }

            connection = null;
        }

        stopPolling();
        clearListeners(true);

        // removeUnique is called even when the listeners were never created, which covers sessions
        // that connected without going through matchmaking.
        AppEventBus bus1 = AppState.dispatcher;
        AppEventBus.removeUnique(registerListener, bus1.platformMatchResponseListeners);
        AppEventBus bus2 = AppState.dispatcher;
        AppEventBus.removeUnique(statusListener, bus2.platformNotificationListeners);

        AppState.dispatcher.removeSessionListener(endpointListener);
    }

    /**
     * Builds the GameEventHandler, attaches a ReadyStateListener to the underlying connection
     * before connection.connect() runs, registers with ConnectionManager, and adds the session
     * listener that finish() later removes.
     */
    public final void connect(HostPort ep, int size)
    {
        connection = new GameEventHandler(this, ep, size, this);

        ReadyStateListener listener = new ReadyStateListener(this);

        ConnectionHub hub = connection.hub;

        if (hub != null && hub.connection != null)
        {
            hub.connection.addListener(listener);
        }

        connection.connect();

        ConnectionManager.getInstance().addConnection(connection, false);

        endpointListener = new PlayerStateListener(this);

        AppState.dispatcher.addSessionListener(endpointListener);
    }

    /**
     * Applies a final game result. A mismatched gsid returns false, so the result is not for this
     * session. A status other than 1 returns true but changes nothing. Otherwise ranks are
     * repaired in async mode, state is cleared, the player list is rebuilt and finish() ends the
     * session.
     */
    @Override
    public final boolean handleInput(GameResultReply result)
    {
        if (gsid == null || !gsid.equalsIgnoreCase(result.gameSessionId))
        {
            AppLogger.warn("Unknown GSID. Current: " + gsid + ". Received: " + result.gameSessionId);
            return false;
        }
        else if (result.status != 1)
        {
            AppLogger.error("Status: " + ProtocolNames.getResultCodeName(result.status));
            return true;
        }

        AppLogger.info("Received GameResult");

        // Repair duplicate ranks in async results.

        if (asyncMode)
        {
            // Repair runs only when two entries share a rank but differ in award or loss; with
            // fewer than two entries there is nothing to compare.
            if (result.data != null && result.data.size() >= 2)
            {
                boolean outOfOrder = false;

                outer1:
                for (int i = 0; i < result.data.size(); i++)
                {
                    GameResultReply.GameResultEntry e1 = result.data.get(i);

                    for (int k = i + 1; k < result.data.size(); k++)
                    {
                        GameResultReply.GameResultEntry e2 = result.data.get(k);

                        if (e1.rank == e2.rank && (e1.award != e2.award || e1.loss != e2.loss))
                        {
                            outOfOrder = true;
                            break outer1;
                        }
                    }
                }

                if (outOfOrder)
                {
                    AppLogger.warn("Fixing ranks for GSID: " + result.gameSessionId);

                    // After sorting with RankComparator, ranks are renumbered densely by award.
                    // Example: sorted awards 100, 100, 40 become ranks 1, 1, 2, because only a
                    // change in award from the previous entry raises the rank.
                    Collections.sort(result.data, new RankComparator());

                    // Reset ranks in sorted order.

                    int rank = 1;

                    for (int i = 0; i < result.data.size(); i++)
                    {
                        GameResultReply.GameResultEntry e2 = result.data.get(i);

                        if (i == 0)
                        {
                            e2.rank = rank;
                        }
                        else
                        {
                            GameResultReply.GameResultEntry e1 = result.data.get(i - 1);

                            if (e2.award == e1.award)
                            {
                                e2.rank = rank;
                            }
                            else
                            {
                                rank++;
                                e2.rank = rank;
                            }
                        }
                    }
                }
            }
        }

        // Update game state.

        currentTurn = 0;
        gameState = null;
        // Marks the session finished before finish() runs, which locks further input through
        // isInputLocked().
        finished = true;

        long playerId = AppState.getUserId();

        // Build the final player list.

        ArrayList list = new ArrayList(result.data.size());

        // result.data is read without a null check here, although the repair step above allows for
        // null.
        for (GameResultReply.GameResultEntry e : result.data)
        {
            PlayerProfile profile = new PlayerProfile();
            profile.coins = e.playerId;
            profile.nickname = e.playerName;
            profile.level = 0;

            // The local user's profile gets version 1 and every other player gets 5; the ids are
            // compared through the coins field.
            if (playerId == profile.coins)
            {
                profile.version = 1;
            }
            else
            {
                profile.version = 5;
            }

            list.add(profile);

            // Gives each result player a default flags entry (allowed, not held) without
            // overwriting flags that already exist.
            if (!playerFlags.containsKey(profile.coins))
            {
                playerFlags.put(profile.coins, new PlayerFlags());
            }
        }

        rounds = list;

        setRound(null);

        finish();

        return true;
    }

    @Override
    public final String getStateName()
    {
        return gsid;
    }

    @Override
    public final int getPendingCount()
    {
        return currentTurn;
    }

    @Override
    public final CombinationIdsAdapter createState()
    {
        return gameState;
    }

    /**
     * Returns a new list of rounds without held players, so callers can change it without
     * affecting rounds.
     */
    @Override
    public final List getRounds()
    {
        ArrayList result = new ArrayList();

        for (PlayerProfile p : rounds)
        {
            if (isPlayerHeld(p.coins)) continue;

            result.add(p);
        }

        return result;
    }

    /**
     * Sends a leave request and returns true when it was sent. Async mode sends
     * JokerFlagMessage(true, 0); otherwise it sends MessageTypeHolder(1).
     */
    @Override
    public final boolean isDisconnected()
    {
        if (!canSendRequest())
        {
            AppLogger.error("LeaveGame. Cannot send request.");
            return false;
        }

        boolean ok;

        if (asyncMode)
        {
            JokerFlagMessage act = new JokerFlagMessage(true, 0);

            ok = connection.send(act);
        }
        else
        {
            final MessageTypeHolder msg = new MessageTypeHolder(1);

            ok = connection.send(msg);
        }

        if (!ok)
        {
            AppLogger.error("LeaveGame. Failed to send request.");
            return false;
        }

        return true;
    }

    /**
     * Updates the state and notifies listeners only on a real change. It iterates over a copy of
     * stateListeners so that a listener may add or remove listeners during its callback without
     * breaking the loop.
     */
    public static void setConnectionState(GameSession2 session, ConnectionState state)
    {
        if (session.connectionState != state)
        {
            AppLogger.info("OLD: " + session.connectionState + ". NEW: " + state);

            ConnectionState old = session.connectionState;
            session.connectionState = state;

            ArrayList listeners = new ArrayList(session.stateListeners);

            for (Object l : listeners)
            {
                ((StateListener) l).onStateChanged(old, state);
            }
        }
    }

    /**
     * On any message status other than 1, it logs the status name with cls and resets the hub
     * connection if a hub exists.
     */
    public static void checkStatus(GameSession2 session, VariantMessage msg, String cls)
    {
        if (msg.status != 1)
        {
            AppLogger.warn("Status: " + ProtocolNames.getPluginStatusName(msg.status) + ". Class: " + cls);

            GameEventHandler handler = session.connection;

            if (handler != null && handler.hub != null)
            {
                handler.hub.resetConnection();
            }
        }
    }

    /**
     * Hold a die. The server request is sent only when checkFinished() is true, but the local
     * KeepDieMessage is queued either way once canSendRequest() passes.
     */
    @Override
    public final boolean applyAction(PlayerProfile profile, int index)
    {
        if (!canSendRequest())
        {
            AppLogger.error("Hold. Cannot send request.");
            return false;
        }

        if (checkFinished())
        {
            DieIndexMessage act = new DieIndexMessage(index, 0);

            if (!connection.send(act))
            {
                AppLogger.error("Hold. Failed to send request.");
                return false;
            }
        }
        else
        {
            AppLogger.debug("Hold. Can't roll. Bypass server request.");
        }

        KeepDieMessage act = new KeepDieMessage();
        act.playerId = profile.coins;
        act.dieIndex = index;

        sendAction(act);

        return true;
    }

    /**
     * Same flow as applyAction(), with flag 1 in DieIndexMessage and a RerollDieMessage as the
     * local event.
     */
    @Override
    public final boolean applyMove(PlayerProfile profile, int index)
    {
        if (!canSendRequest())
        {
            AppLogger.error("Unhold. Cannot send request.");
            return false;
        }

        if (checkFinished())
        {
            DieIndexMessage act = new DieIndexMessage(index, 1);

            if (!connection.send(act))
            {
                AppLogger.error("Unhold. Failed to send request.");
                return false;
            }
        }
        else
        {
            AppLogger.debug("Unhold. Can't roll. Bypass server request.");
        }

        RerollDieMessage act = new RerollDieMessage();
        act.playerId = profile.coins;
        act.dieIndex = index;

        sendAction(act);

        return true;
    }

    /**
     * getPlayerSlots() is called with autoCreate true, so the null check never skips here. A null
     * timeout clears the first slot; otherwise a new Slot records the timeout and start time.
     */
    public static void setFirstSlot(GameSession2 session, long userId, long time, Integer timeout)
    {
        PlayerSlots slots = session.getPlayerSlots(userId, true);

        if (slots != null)
        {
            if (timeout == null)
            {
                slots.first = null;
            }
            else
            {
                slots.first = session.new Slot(timeout, time);
            }
        }
    }

    /**
     * Same rules as setFirstSlot(), applied to the second slot.
     */
    public static void setSecondSlot(GameSession2 session, long userId, long time, Integer timeout)
    {
        PlayerSlots slots = session.getPlayerSlots(userId, true);

        if (slots != null)
        {
            if (timeout == null)
            {
                slots.second = null;
            }
            else
            {
                slots.second = session.new Slot(timeout, time);
            }
        }
    }

    /**
     * Reuses the player's existing flags or creates default ones, stores them, then sets allowed;
     * held is left as it was.
     */
    public static void setPlayerAllowed(GameSession2 session, long playerId, boolean allowed)
    {
        PlayerFlags flags = session.playerFlags.containsKey(playerId)
                ? (PlayerFlags) session.playerFlags.get(playerId) : session.new PlayerFlags();
        session.playerFlags.put(playerId, flags);

        flags.allowed = allowed;
    }

    public final boolean isPlayerAllowed(long playerId)
    {
        return playerFlags.containsKey(playerId) && ((PlayerFlags) playerFlags.get(playerId)).allowed;
    }

    public final boolean isPlayerHeld(long playerId)
    {
        return playerFlags.containsKey(playerId) && ((PlayerFlags) playerFlags.get(playerId)).held;
    }

    /**
     * With autoCreate false an unknown id returns null; with it true an empty PlayerSlots is
     * stored and returned, so later calls get the same instance.
     */
    public final PlayerSlots getPlayerSlots(long userId, boolean autoCreate)
    {
        if (playerSlots.containsKey(userId))
        {
            return (PlayerSlots) playerSlots.get(userId);
        }

        if (autoCreate)
        {
            PlayerSlots slots = new PlayerSlots();
            playerSlots.put(userId, slots);
            return slots;
        }

        return null;
    }

    /**
     * Sends a SessionRequest with the current user's title and this gsid through the hub rather
     * than connection.send(). It does nothing if the session is disconnected or the title is null
     * or empty, and only logs a failed send.
     */
    public static void announce(final GameSession2 session)
    {
        if (!session.isConnected())
        {
            AppLogger.info("No connection");
            return;
        }

        if (AppState.currentUser == null || AppState.currentUser.title == null || AppState.currentUser.title.isEmpty())
        {
            AppLogger.error("Cannot announce.");
            return;
        }

        final SessionRequest request = new SessionRequest();
        request.sessionId = AppState.currentUser.title;
        request.gameSessionId = session.gsid;

        ConnectionHub hub = session.connection.hub;

        boolean ok = hub != null && hub.sendRequest(request);

        if (!ok)
        {
            AppLogger.error("Failed to send announce request.");
        }
    }

    @Override
    public final long getElapsedTime()
    {
        return entryFee;
    }

    /**
     * Sends MessageTypeHolder(0) over the connection; the return value only says whether the send
     * succeeded, not whether state came back.
     */
    public static boolean requestGameState(GameSession2 session)
    {
        if (!session.isConnected())
        {
            AppLogger.warn("GameStateRequest. No connection");
            return false;
        }

        final MessageTypeHolder msg = new MessageTypeHolder(0);

        if (!session.connection.send(msg))
        {
            AppLogger.error("GameStateRequest. Failed to send request.");
            return false;
        }

        return true;
    }

    /**
     * Sends a GameIdRequest whose gameConfigId is the session's gsid; returns false for a null or
     * empty gsid, otherwise whether the client accepted the request.
     */
    public static boolean isGameListed(final GameSession2 session)
    {
        if (session.gsid == null || session.gsid.isEmpty())
        {
            return false;
        }

        final GameClient client = GameClient.getInstance();

        GameIdRequest request = new GameIdRequest(0);
        request.gameConfigId = session.gsid;

        return client.sendRequest(request);
    }

    /**
     * Ignores replies for another match or registration id. Status 1 connects to the first port
     * whose type equals Settings.defaultSize. Example: ports of type 0 on 9000 and type 1 on 9001
     * with defaultSize 1 connect to the host on 9001. Any other status, or no matching port,
     * aborts.
     */
    public final void onJoinResponse(MatchStartMessage join)
    {
        if (matchId != join.matchId) return;

        if (gameId != join.registrationId) return;

        if (join.status != 1)
        {
            AppLogger.error("JoinGameResponse failed!");
            abort();
            return;
        }

        gsid = join.gameSessionId;
        entryFee = join.entryFee;

        int type = Settings.defaultSize;

        HostPort endpoint = null;

        for (final PortSetting setting : join.ports)
        {
            int port = setting.port;

            if (setting.type == type)
            {
                endpoint = new HostPort(join.host, port);
                break;
            }
        }

        AppLogger.info("MatchJoinResponse. GSID: " + gsid + ". EntryFee: " + entryFee + ". Endpoint: " + endpoint);

        if (endpoint == null)
        {
            AppLogger.error("JoinGame. No endpoint!");

            abort();
        }
        else
        {
            AppLogger.info("JoinGame. Endpoint: " + endpoint);

            onJoined();

            connect(endpoint, type);
        }
    }

    public interface Callback
    {
        void onRefresh();
    }

    public interface StateListener
    {
        void onStateChanged(ConnectionState oldState, ConnectionState newState);
    }

    public interface QualityListener
    {
        void onModeChanged(Rating rating);
    }

    public interface MatchListener
    {
        void onMessageReceived(String message, long senderId);
    }

    public enum ConnectionState
    {
        DISCONNECTED, CONNECTING, CONNECTED
    }

    /**
     * Two optional timing slots per player, kept in playerSlots and set by setFirstSlot() and
     * setSecondSlot().
     */
    public final class PlayerSlots
    {
        public Slot first;
        public Slot second;
    }

    /**
     * Defaults matter: a newly created entry is allowed and not held, which is the opposite of an
     * absent entry in isPlayerAllowed().
     */
    public final class PlayerFlags
    {
        public boolean allowed = true;
        public boolean held = false;
    }

    public final class Slot
    {
        public final long timeoutMillis;
        public final long startedAt;

        /**
         * The given timeout is multiplied by 1000 before it is stored, so 30 becomes 30000 in
         * timeoutMillis; startedAt is kept as passed.
         */
        public Slot(long timeoutMillis, long startedAt)
        {
            this.timeoutMillis = timeoutMillis * 1000L;
            this.startedAt = startedAt;
        }
    }
}
