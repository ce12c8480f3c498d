/*
 * Handles server responses and game notifications for one match, writing their data into a
 * GameSession2 and passing it on to that session's listeners. Most responses with a status field
 * go through GameSession2.checkStatus, and a failed start, announce or game-state response aborts
 * the session. After a successful announce the handler either requests the game state (when
 * isPrivate is set) or sends a start or ready request chosen by the session's mode. Notifications
 * update rolls, timers and the current player before dispatchEvent forwards the message.
 * onGameReset finishes the session.
 */
package app.match;

import app.message.RolledAllOnesMessage;
import app.message.GameConfigMessage;
import app.message.NoChipsLeftMessage;
import app.message.MessageTypeHolder;
import app.message.NestedPayloadMessage;
import app.message.PlayerAvatarChangeMessage;
import app.message.PlayerChatMessage;
import app.message.RiskModeSelectedMessage;
import app.message.ExpressionMessage;
import app.message.ExpressionReactionMessage;
import app.message.TurnTimerMessage;
import app.message.RiskModeBetChangedMessage;

import app.connection.Connection;

import gamemessages.CombinationScoredMessage;
import gamemessages.GameSessionMessage;
import gamemessages.GameStateMessage;
import gamemessages.KeepDieMessage;
import gamemessages.ReconnectTimerMessage;
import gamemessages.RerollDieMessage;
import gamemessages.RollDiceMessage;
import gamemessages.ScoresMessage;
import gamemessages.StartGameMessage;

import app.scoring.Rating;

import app.model.AppLogger;
import app.model.HostPort;

import app.modes.OfflineGameInfo;

import game.service.ProtocolNames;
import game.service.EnumMappers;

import app.compat.EnumMappings;

import app.jalnerex.AppState;
import app.jalnerex.PlayerProfile;
import app.jalnerex.Settings;

import app.net.ConnectionHub;

import game.protocol.ChatMessage;
import game.protocol.OfferList;

import game.protocol2.Status;
import game.protocol2.StatusReply;

import app.game.GameConfigAdapter;
import app.game.GameSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Routes server responses and notifications for one GameSession2 into that session's state
 * and listeners. fallbackSession is only handed to AppState.startGame once a game state arrives.
 */
public final class GameEventHandler extends Connection {
    /**
     * The match this handler writes into; every callback reads or changes it.
     */
    public final GameSession2 session;
    public final GameSession2 fallbackSession;

    /**
     * hostPort and gameMode go to the Connection superclass; the two sessions are only stored.
     */
    public GameEventHandler(
            final GameSession2 session,
            final HostPort hostPort,
            final int gameMode,
            final GameSession2 fallbackSession
    ) {
        super(hostPort, gameMode);
        this.session = session;
        this.fallbackSession = fallbackSession;
    }

    /**
     * Status 1 is the only success here. Any other value logs and aborts the session, with no
     * retry.
     */
    @Override
    public final void onStartGameResponse(
            final RiskModeSelectedMessage response
    ) {
        AppLogger.info("Received StartGameResponse. Status: "
                .concat(ProtocolNames.getPluginStatusName(response.status)));
        if (response.status != 1) {
            AppLogger.error("StartGame failed");
            session.abort();
        }
    }

    @Override
    public final void onTurnResponse(final TurnTimerMessage response) {
        // checkStatus sees every response, including failures that return on the next line.
        GameSession2.checkStatus(session, response,
                TurnTimerMessage.class.getSimpleName());
        if (response.status != 1) {
            return;
        }
        // One timestamp is shared by both slots, so the turn and reconnect countdowns start from
        // the same instant.
        long timestamp = System.currentTimeMillis();

        GameSession2.setFirstSlot(session,
                response.curPlayerId, timestamp, response.secondsLeftForTurn);
        GameSession2.setSecondSlot(session,
                response.curPlayerId, timestamp, response.secondsLeftForReconnect);
        session.setRound(
                session.findRoundById(response.curPlayerId));
        // coins holds the player id, as onGameStarted and onGameStateResponse set it, so this
        // reads back the id of the player just made current. With no current round it is 0. For
        // example, a server id of 42 that matches no player gives 0 != 42 and takes the reconnect
        // branch.
        long curPlayerId = session.currentRound != null ?
                session.currentRound.coins :
                0L;

        // On a mismatch the hub connection, when there is one, is reset and no refresh listener
        // runs. On a match only the listeners run.
        if (curPlayerId != response.curPlayerId) {
            AppLogger.warn("CurPlayerID: " + curPlayerId
                    + ". Actual: " + response.curPlayerId
                    + ". Reconnecting..."
            );
            if (session.connection != null) {
                final ConnectionHub hub = session.connection.hub;
                if (hub != null) {
                    hub.resetConnection();
                }
            }
        } else {
            // Iterating over a copy lets a listener add or remove refresh listeners during
            // onRefresh without disturbing this loop.
            final List<GameSession2.Callback> listeners =
                    new ArrayList<>(session.refreshListeners);
            for (final GameSession2.Callback listener : listeners) {
                listener.onRefresh();
            }
        }
    }

    @Override
    public final void onStatusResponse(final ExpressionMessage response) {
        GameSession2.checkStatus(session, response,
                ExpressionMessage.class.getSimpleName());
    }

    /**
     * A failed announce for a game that GameSession2.isGameListed reports as listed is only
     * logged. Any other failed announce aborts the session. On success the branch chosen below
     * sends one follow-up request, and whether it went out decides between abort and CONNECTED.
     */
    @Override
    public final void onAnnounce(final StatusReply response) {
        // The reply code is cast to Status and only OK counts as success.
        if ((Status) response.code != Status.OK) {
            AppLogger.warn("Announce failed.");
            if (GameSession2.isGameListed(session)) {
                AppLogger.error("Announce failed." +
                        " Requested game result."
                        + " GSID: " + session.gsid
                );
            } else {
                AppLogger.error("Announce failed."
                        + " GameStart error."
                        + " GSID: " + session.gsid
                );
                session.abort();
            }
        } else {
            AppLogger.info("Announced."
                    + " Mode: " + EnumMappings.gameTypeName(session.modeType)
                    + ". Reconnecting: " + session.isPrivate);
            // Records whether the follow-up request went out. Each branch below assigns it exactly
            // once.
            boolean result;
            // isPrivate is set to true after a successful announce (see below), so a later
            // announce for the same session takes this branch and only requests the game state.
            // The log line above reports this as reconnecting.
            if (session.isPrivate) {
                result = GameSession2.requestGameState(session);
            } else if (session.modeType == 3) {
                if (!session.isConnected()) {
                    AppLogger.warn("StartGameRequest. No connection");
                    result = false;
                } else if (session.modeType != 3) {
                    AppLogger.error("StartGameRequest."
                            + " Invalid mode: "
                            .concat(EnumMappings.gameTypeName(session.modeType)));
                    result = false;
                } else {
                    // getBetMatch supplies the chosen bet and multiplier, and only their ids go
                    // into the request.
                    final OfflineGameInfo betMatch = session.getBetMatch();
                    final GameConfigMessage request =
                            new GameConfigMessage();
                    // A mode config of any type other than GameConfigAdapter would throw
                    // ClassCastException here.
                    request.configId = ((GameConfigAdapter) session.mode.config).id;
                    request.numberOfPlayers = 1;
                    request.numberOfBots = 0;
                    request.riskModeBetId = betMatch.bet.id;
                    request.riskModeMultiplierId = betMatch.multiplier.id;
                    // A false return from send becomes result false and therefore an abort below.
                    final boolean sent = session.connection
                            .send(request);
                    if (!sent) {
                        AppLogger.error("StartGameRequest."
                                + " Failed to send request.");
                        result = false;
                    } else {
                        result = true;
                    }
                }
            } else if (session.modeType == 2) {
                // Mode 2 sends MessageTypeHolder(3) when asyncMode is set and MessageTypeHolder(4)
                // otherwise. Both first require a live connection.
                if (session.asyncMode) {
                    if (!session.isConnected()) {
                        AppLogger.warn("ReadyToAsyncGameRequest."
                                + " No connection");
                        result = false;
                    } else {
                        final boolean sent = session.connection
                                .send(
                                        new MessageTypeHolder(3)
                                );
                        if (!sent) {
                            AppLogger.error("ReadyToAsyncGameRequest."
                                    + " Failed to send request.");
                            result = false;
                        } else {
                            result = true;
                        }
                    }
                } else if (!session.isConnected()) {
                    AppLogger.warn("ReadyToStartRequest. No connection");
                    result = false;
                } else {
                    final boolean sent = session.connection
                            .send(
                                    new MessageTypeHolder(4)
                            );
                    if (!sent) {
                        AppLogger.error("ReadyToStartRequest."
                                + " Failed to send request.");
                        result = false;
                    } else {
                        result = true;
                    }
                }
            } else {
                // Without isPrivate, a mode other than 2 or 3 has no start request, so the session
                // is aborted.
                result = false;
            }
            // The connection state reaches CONNECTED only when the follow-up request was sent.
            if (!result) {
                session.abort();
            } else {
                // Setting isPrivate here sends any later announce for this session down the
                // game-state branch above.
                session.isPrivate = true;
                GameSession2.setConnectionState(session,
                        GameSession2.ConnectionState.CONNECTED);
            }
        }
    }

    @Override
    public final void onConnectionQuality(final Rating rating) {
        // The rating is stored before listeners run, so a listener that reads connectionQuality
        // sees the new value. The listeners are called from a copy.
        session.connectionQuality = rating;
        for (final GameSession2.QualityListener item : new ArrayList<>(session.modeListeners)) {
            item.onModeChanged(rating);
        }
    }

    /**
     * Unlike onTurnChanged, this clears gameState instead of filling it with allowed picks. It
     * also refreshes both timer slots for the current player before switching the round and
     * dispatching.
     */
    @Override
    public final void onPlayerUpdate(final CombinationScoredMessage message) {
        AppLogger.info("Received notification: ".concat(
                EnumMappers.gameMessageName(message.type)));

        session.currentTurn = message.rollsLeft;
        session.gameState = null;

        long timestamp = System.currentTimeMillis();

        GameSession2.setFirstSlot(session, message.curPlayerId,
                timestamp, message.secondsLeftForTurn);
        GameSession2.setSecondSlot(session, message.curPlayerId,
                timestamp, message.secondsLeftForReconnect);

        final PlayerProfile newPlayer = session.findRoundById(
                message.curPlayerId);
        session.setRound(newPlayer);
        session.dispatchEvent(message);
    }

    /**
     * Sets rolls left and allowed picks but leaves both timer slots unchanged, then makes the
     * named player current before dispatching.
     */
    @Override
    public final void onTurnChanged(final RollDiceMessage message) {
        AppLogger.info("Received notification: ".concat(
                EnumMappers.gameMessageName(message.type))
        );

        session.currentTurn = message.rollsLeft;
        session.gameState = message.allowedPicks;

        final PlayerProfile newPlayer = session.findRoundById(
                message.curPlayerId
        );
        session.setRound(newPlayer);
        session.dispatchEvent(message);
    }

    /**
     * Changes no session fields; it only logs the message and dispatches it.
     */
    @Override
    public final void onMatchEvent(
            final KeepDieMessage message
    ) {
        AppLogger.info("Received notification: ".concat(
                EnumMappers.gameMessageName(message.type))
        );
        session.dispatchEvent(message);
    }

    /**
     * Like onMatchEvent, this logs and dispatches without touching session state.
     */
    @Override
    public final void onPlayerEvent(
            final RerollDieMessage message
    ) {
        AppLogger.info("Received notification: ".concat(
                EnumMappers.gameMessageName(message.type))
        );
        session.dispatchEvent(message);
    }

    /**
     * Finishes the game. It clears the turn state, marks the session finished and removes the
     * current player, dispatches the scores, then stops polling and calls finish.
     */
    @Override
    public final void onGameReset(
            final ScoresMessage message
    ) {
        AppLogger.info("Received notification: ".concat(
                EnumMappers.gameMessageName(message.type)));

        // Repeats setPaused(false) until pendingEvents is empty, so the loop ends only when those
        // calls empty the queue. The same drain runs again after dispatch, so the queue is empty
        // both before and after the ScoresMessage goes out.
        while (!session.pendingEvents.isEmpty()) {
            session.setPaused(false);
        }

        session.currentTurn = 0;
        session.gameState = null;
        session.finished = true;
        session.setRound(null);

        session.dispatchEvent(message);

        while (!session.pendingEvents.isEmpty()) {
            session.setPaused(false);
        }
        // Polling stops and finish runs only after the second drain.
        session.stopPolling();
        session.finish();
    }

    /**
     * Builds the player list from the message, marks the local user, gives each new player flags,
     * then marks the session ready and makes the named player current.
     */
    @Override
    public final void onGameStarted(
            final GameStateMessage message
    ) {
        AppLogger.info("Received notification: ".concat(
                EnumMappers.gameMessageName(message.type))
        );

        // A user id of 0 means none is known. Settings.clientId stands in, so the local player can
        // still be marked.
        long userId = AppState.getUserId();
        if (userId == 0L) {
            userId = Settings.clientId;
            AppLogger.error("No user! Using: " + userId);
        }
        final ArrayList<PlayerProfile> players =
                new ArrayList<>(
                        message.players.size()
                );

        for (GameStateMessage.PlayerEntry item : message.players) {
            final PlayerProfile listItem =
                    new PlayerProfile();

            // coins holds the player id, and onTurnResponse compares it with the server's
            // curPlayerId.
            listItem.coins = item.id;
            listItem.nickname = item.name;
            listItem.level = item.gameRank;
            listItem.xp = item.balance;
            // 1 marks the local user, 5 an opponent
            if (userId == listItem.coins) {
                listItem.version = 1;
            } else {
                listItem.version = 5;
            }

            players.add(listItem);
            // Existing flags are kept, so flags set before this message survive it. Only unknown
            // ids get a new PlayerFlags.
            if (!session.playerFlags.containsKey(listItem.coins)) {
                session.playerFlags.put(
                        listItem.coins, session.new PlayerFlags()
                );
            }
        }

        session.stopPolling();

        session.startTime =
                System.currentTimeMillis();
        session.ready = true;

        // currentTurn comes from getHighestLevel here rather than from the message. onPlayerUpdate
        // and onTurnChanged later overwrite it with rollsLeft.
        session.currentTurn = session.getHighestLevel();

        // onChatMessage and onGameStateResponse compare incoming session ids against this gsid.
        session.gsid = message.gameSessionId;
        // rounds is replaced before setRound is called, so the lookup below runs with the new
        // players in place.
        session.rounds = players;
        // The player named by curPlayerId becomes current. Only the turn slot is set, not the
        // reconnect slot.
        if (!players.isEmpty()) {
            session.setRound(session.findRoundById(message.curPlayerId));
        }
        long timestamp = System.currentTimeMillis();
        GameSession2.setFirstSlot(
                session, message.curPlayerId, timestamp,
                message.secondsLeftForTurn
        );
        session.dispatchEvent(message);
    }

    @Override
    public final void onMatchCanceled(
            final StartGameMessage message
    ) {
        AppLogger.info("Received notification: ".concat(
                EnumMappers.gameMessageName(message.type))
        );
        AppLogger.info("MatchCanceled: " + session.matchId);
        // onStarted runs before abort, and the cancel message is dispatched only after abort has
        // run.
        session.onStarted();

        session.abort();

        session.dispatchEvent(message);
    }

    /**
     * Refreshes both timer slots for the player and marks the player allowed. onPlayerDisconnected
     * is its counterpart, updating only the reconnect slot and clearing allowed.
     */
    @Override
    public final void onPlayerConnected(
            final gamemessages.TurnTimerMessage message
    ) {
        AppLogger.info("Received notification: ".concat(
                EnumMappers.gameMessageName(message.type))
        );

        long timestamp = System.currentTimeMillis();
        GameSession2.setFirstSlot(
                session, message.playerId,
                timestamp, message.secondsLeftForTurn
        );
        GameSession2.setSecondSlot(
                session, message.playerId,
                timestamp, message.secondsLeftForReconnect
        );

        GameSession2.setPlayerAllowed(session, message.playerId, true);
        session.dispatchEvent(message);
    }

    @Override
    public final void onPlayerDisconnected(
            final ReconnectTimerMessage message
    ) {
        AppLogger.info("Received notification: ".concat(
                EnumMappers.gameMessageName(message.type))
        );

        // Only the reconnect slot changes, from secondsLeftToReconnect. This player's turn slot
        // keeps its last value.
        long timestamp = System.currentTimeMillis();
        GameSession2.setSecondSlot(
                session, message.playerId,
                timestamp, message.secondsLeftToReconnect
        );

        GameSession2.setPlayerAllowed(session, message.playerId, false);
        session.dispatchEvent(message);
    }

    /**
     * Sets held in this player's flags. onGameStateResponse fills the same field from hasLeft.
     */
    @Override
    public final void onPlayerAcknowledged(
            final GameSessionMessage message
    ) {
        AppLogger.info("Received notification: ".concat(
                EnumMappers.gameMessageName(message.type))
        );

        final HashMap<Long, GameSession2.PlayerFlags> flagsById =
                session.playerFlags;
        // an unknown player gets a fresh entry, stored in the map
        final GameSession2.PlayerFlags playerFlags =
                flagsById.containsKey(message.playerId)
                        ? flagsById.get(message.playerId)
                        : session.new PlayerFlags();
        // For a known player this stores the same object again; for an unknown one it adds the new
        // entry.
        flagsById.put(message.playerId, playerFlags);
        playerFlags.held = true;
        session.dispatchEvent(message);
    }

    @Override
    public final void onChatMessage(
            final ChatMessage message
    ) {
        AppLogger.info("Received notification: ".concat(
                ProtocolNames.getEventTypeName(message.code))
        );

        // Chat with no session id, or for another session, is dropped. The comparison ignores
        // case, so "abc" matches a gsid of "ABC", as in the GSID check in onGameStateResponse.
        if (message.gameSessionId != null
                && message.gameSessionId.equalsIgnoreCase(
                session.gsid)) {
            final List<GameSession2.MatchListener> listeners =
                    new ArrayList<>(session.messageListeners);

            for (GameSession2.MatchListener listener : listeners) {
                listener.onMessageReceived(message.message, message.sender);
            }
        }
    }

    @Override
    public final void onOffers(
            final OfferList message
    ) {
        AppLogger.info("Received notification: ".concat(
                ProtocolNames.getEventTypeName(message.code))
        );
        // The offer list goes straight to AppState; the session is not touched.
        AppState.showMarketItems(message);
    }

    /**
     * A failed status aborts and returns. Otherwise the payload replaces players, flags, current
     * player, entry fee, rolls left and allowed picks, but only when its session id and variation
     * match; a mismatch only logs. In every non-failed case the session then starts,
     * AppState.startGame gets fallbackSession, and the state callbacks receive the payload.
     */
    @Override
    public final void onGameStateResponse(
            final NestedPayloadMessage message
    ) {
        AppLogger.info("Received GameStateResponse. Status: ".concat(
                ProtocolNames.getPluginStatusName(message.status))
        );

        if (message.status != 1) {
            AppLogger.error("GameStateResponse failed");
            session.abort();
            GameSession2.isGameListed(session);
            return;
        }

        final GameSession payload = message.payload;
        // compareToIgnoreCase returns 0 only for strings equal apart from case.
        if (payload.sessionId.compareToIgnoreCase(session.gsid) != 0) {
            AppLogger.error("UpdateGameState. Mismatched GSID");
        } else if (((GameConfigAdapter) session.mode.config).variation != payload.gameMod) {
            AppLogger.error("UpdateGameState. Mismatched variation");
        } else {
            long userId = AppState.getUserId();
            if (userId == 0L) {
                userId = Settings.clientId;
                AppLogger.error("No user! Using: " + userId);
            }
            final HashMap<Long, GameSession2.PlayerFlags> flagsById =
                    session.playerFlags;
            // Flags are cleared and rebuilt from the payload, unlike onGameStarted, which keeps
            // existing entries. A player absent from the payload loses their flags.
            flagsById.clear();
            final ArrayList<PlayerProfile> players =
                    new ArrayList<>(payload.players.size());
            for (GameSession.Player entry : payload.players) {
                final PlayerProfile listItem = new PlayerProfile();
                listItem.coins = entry.playerId;
                listItem.nickname = entry.playerName;
                listItem.level = entry.rank;
                listItem.xp = entry.balance;
                // 1 marks the local user, 5 an opponent
                if (userId == listItem.coins) {
                    listItem.version = 1;
                } else {
                    listItem.version = 5;
                }
                players.add(listItem);
                final GameSession2.PlayerFlags flags =
                        session.new PlayerFlags();
                // allowed mirrors online and held mirrors hasLeft. These are the same fields that
                // onPlayerConnected, onPlayerDisconnected and onPlayerAcknowledged change later.
                flags.allowed = entry.online;
                flags.held = entry.hasLeft;
                flagsById.put(listItem.coins, flags);
            }
            session.rounds = players;
            session.setRound(session.findRoundById(payload.curPlayerId));
            session.entryFee = payload.entryFee;
            session.currentTurn = payload.rollsLeft;
            session.gameState = payload.allowedPicks;
        }

        // Runs after both the matching and the mismatched branch. In the mismatched case, rounds
        // and flags keep their previous contents.
        session.stopPolling();
        session.startTime = System.currentTimeMillis();
        session.ready = true;
        AppState.startGame(fallbackSession);
        final GameSession state = message.payload;
        // The callbacks are copied into a new list first, so onEvent can change stateCallbacks
        // without affecting the loop below.
        final List<app.match.GameSession.StateCallback> listeners = new ArrayList<>();
        for (final app.match.GameSession.StateCallback item : session.stateCallbacks) {
            listeners.add(item);
        }
        AppLogger.debug("Listeners: " + listeners.size());
        for (final app.match.GameSession.StateCallback listener : listeners) {
            listener.onEvent(state);
        }

        // A payload curPlayerId of 0 leads to a further GameSession2.isGameListed call once the
        // callbacks have run.
        if (message.payload.curPlayerId == 0L) {
            GameSession2.isGameListed(session);
        }
    }

    @Override
    public final void onActionResponse(RolledAllOnesMessage response) {
        GameSession2.checkStatus(session, response,
                RolledAllOnesMessage.class.getSimpleName());
    }

    @Override
    public final void onLeaveGameResponse(NoChipsLeftMessage response) {
        // Unlike the other responses, this one skips checkStatus and only warns on a status other
        // than 1; the session is not aborted.
        if (response.status != 1) {
            AppLogger.warn("Status: "
                    + ProtocolNames.getPluginStatusName(response.status)
                    + ". Class: LeaveGameResponse"
            );
        }
    }

    @Override
    public final void onPingResponse(PlayerAvatarChangeMessage response) {
        GameSession2.checkStatus(session, response,
                PlayerAvatarChangeMessage.class.getSimpleName());
    }

    @Override
    public final void onReadyResponse(PlayerChatMessage response) {
        GameSession2.checkStatus(session, response,
                PlayerChatMessage.class.getSimpleName());
        // A status of 1 is followed by a game-state request, the same request that an announce
        // with isPrivate set makes.
        if (response.status == 1) {
            GameSession2.requestGameState(session);
        }
    }

    @Override
    public final void onUpdateResponse(RiskModeBetChangedMessage response) {
        GameSession2.checkStatus(session, response,
                RiskModeBetChangedMessage.class.getSimpleName());
    }

    /**
     * Like the status, action, ping and update responses, this only passes the response to
     * checkStatus.
     */
    @Override
    public final void onSyncResponse(ExpressionReactionMessage response) {
        GameSession2.checkStatus(session, response,
                ExpressionReactionMessage.class.getSimpleName());
    }
}
