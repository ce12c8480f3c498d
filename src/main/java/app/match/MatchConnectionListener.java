/*
 * Handles the messages and state changes of one peer connection in a match run by a MatchHost.
 * Each incoming sync message with a type ordinal of 4 or above is relayed through the session. It
 * is then checked against the session's GSID, player sets and game state, applied and dispatched
 * as an event. Afterwards, devices in the message path whose UDIDs the session still needs are
 * connected through a local adapter of the matching type. State changes drop closed connections,
 * report a player disconnected once no connection is left for that UDID, or open further
 * connections once connected.
 */
package app.match;

import app.model.AppLogger;
import app.net.message.ChatNotificationMessage;
import app.net.message.FriendNotificationMessage;
import app.net.message.GiftNotificationMessage;
import app.net.message.RankNotificationMessage;
import app.net.message.ResultMessage;
import app.net.message.RoomNotificationMessage;
import app.net.message.SessionCheckMessage;
import app.net.message.SessionNotificationMessage;
import app.net.message.TaskNotificationMessage;
import app.p2p.AdapterRegistry;
import app.p2p.Device;
import app.p2p.DeviceInfo;
import app.p2p.DeviceManager;
import app.p2p.SyncMessage;
import app.p2p.Transport;
import app.jalnerex.AppState;
import game.service.EnumMappers;
import game.service.ProtocolNames;
import util.IntArrays;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only its two final references; all match state it reads or changes lives in the MatchHost
 * and is mutated directly from here.
 */
public final class MatchConnectionListener implements Transport.TransportListener {

    /**
     * Shared match state: GSID, player sets, rounds, game state, poll timer and connection list
     * are all read or changed through this reference.
     */
    public final MatchHost session;
    /**
     * The connection this listener serves; its id is used as the remote UDID, and its state drives
     * onStateChanged.
     */
    public final Transport     connection;

    public MatchConnectionListener(MatchHost session, Transport connection) {
        this.session = session;
        this.connection = connection;
    }

    @Override
    public void onMessage(SyncMessage message) {
        Transport connection = this.connection;

        AppLogger.debug("Connection: " + connection + ". Message: " + message);

        // The first four message types are not handled by this listener
        switch (IntArrays.ordinal(message.type)) {
        case 0:
        case 1:
        case 2:
        case 3: {
            return;
        }

        default: {
            break;
        }
        }

        // With an empty UDID the message is only logged: it is not relayed, not applied and not
        // used to open further connections.
        var id = connection.id;

        if (id.isEmpty()) {
            AppLogger.error("No UDID");
        } else {
            // The session relays every accepted message to its other connections before the type
            // checks below, even one that a GSID or player check later rejects.
            session.broadcastMessage(message);

            // The type ordinal decides which concrete message class each case casts to, so the
            // ordinal and the runtime class must agree or the cast throws ClassCastException.
            switch (IntArrays.ordinal(message.type)) {
            case 4: { // ready-to-start response
                var msg = (ResultMessage) message;

                // A response naming any GSID other than the current one is logged and ignored, so
                // it cannot count toward the current game.
                if (!msg.gsid.equals(session.getStateName())) {
                    AppLogger.error(
                            "ReadyToStartResponse. GSID: " + msg.gsid + ". Current GSID: " + session.getStateName());

                    break;
                }

                // The first path entry identifies the responder; a null entry or an unknown UDID
                // gives no player, and the response is dropped.
                var info = msg.firstPathItem();
                var player = (info == null) ? null : session.findPlayerByUdid(info.udid);

                if (player == null) {
                    AppLogger.error("Rematch. Unknown player");

                    break;
                }

                // readyUdids holds the avatarUrl values still expected to answer; a duplicate or
                // unexpected reply finds nothing to remove and is rejected without further effect.
                var temp = session.readyUdids;

                if (temp.contains(player.avatarUrl)) {
                    temp.remove(player.avatarUrl);
                } else {
                    AppLogger.error("ReadyToStartResponse. Not waiting response from: " + player.avatarUrl);

                    break;
                }

                // One negative reply aborts the start, after that player has already been removed
                // from the waiting set.
                if (!msg.result) {
                    AppLogger.error("ReadyToStartResponse. Result: false");

                    session.abortGame();

                    break;
                }

                // Only the reply that empties the set sends the start request; with three players
                // waiting, the first two positive replies log and return, and the third sends it.
                if (!temp.isEmpty()) {
                    AppLogger.error("ReadyToStartResponse. Waiting for " + temp.size() + " players");

                    break;
                }

                session.sendStartGameRequest();

                break;
            }

            case 12: { // player disconnected
                var msg1 = (SessionNotificationMessage) message;
                var gsid = msg1.gsid;
                var id1 = msg1.notification.playerId;

                // A disconnect for another GSID is ignored, so a notice about an earlier game
                // cannot remove a player from the current one.
                if (!gsid.equals(session.getStateName())) {
                    AppLogger.error(
                            "PlayerDisconnectedMessage. GSID: " + gsid + ". Current GSID: " + session.getStateName());
                    break;
                }

                // A player id still listed in connectedPlayerIds is not handled as disconnected
                // here.
                if (session.connectedPlayerIds.contains(msg1.notification.playerId)) {
                    break;
                }

                session.handlePlayerDisconnected(id1);

                break;
            }

            case 5: { // rematch
                var msg2 = (SessionCheckMessage) message;

                // currGSID is read before incrementGsid so both can be logged; the increment runs
                // whether or not the rematch GSID then matches.
                var currGSID = session.getStateName();
                var nextGSID = session.incrementGsid();

                // A rematch is accepted only when it names the GSID that follows the current one.
                if (!nextGSID.equals(msg2.gsid)) {
                    AppLogger.error(
                            "Rematch. GSID: " + msg2.gsid + ". Current GSID: " + currGSID + ". Next GSID: " + nextGSID);

                    break;
                }

                var info = msg2.firstPathItem();
                var player = (info == null) ? null : session.findPlayerByUdid(info.udid);

                if (player == null) {
                    AppLogger.error("Rematch. Unknown player");

                    break;
                }

                // Check whether player has already sent this message

                var temp = session.registeredPlayerIds;

                // The set's add result makes each player's coins value count once, so a repeated
                // rematch message never calls requestRematch a second time.
                if (!temp.add(player.coins)) {
                    AppLogger.error("Rematch. Already registered. CLID: " + player.coins);
                    break;
                }

                AppLogger.debug("Rematch. CLID: " + player.coins + ". Name: " + player.nickname + ". CurrGSID: " + currGSID + ". NextGSID: " + nextGSID);

                // Runs once for each newly registered player.
                session.requestRematch();

                break;
            }

            case 6: { // full game state
                var msg3 = (TaskNotificationMessage) message;
                var notification = msg3.notification;

                if (notification == null) {
                    AppLogger.error("No notification!");
                } else {
                    // rounds and the notification's players are compared by position: the counts
                    // must match and each index's id must agree. For example, rounds [7, 9]
                    // against players [7, 9] passes, but [9, 7] fails at index 0.
                    var players = session.rounds;

                    if (players.size() != notification.players.size()) {
                        AppLogger.error("Players: " + players.size() + ". GSN Players: " + notification.players.size());
                    } else {
                        boolean ok = true;

                        for (int i = 0; i < players.size(); ++i) {
                            long id1 = players.get(i).coins;
                            long id2 = notification.players.get(i).id;

                            if (id1 != id2) {
                                ok = false;

                                AppLogger.error("Index: " + i + ". ID1: " + id1 + ". ID2: " + id2);

                                break;
                            }
                        }

                        if (ok) {
                            var game = session.gameState;

                            // The game state is reset before the current player is read, and the
                            // reset stays in effect even when the current-player check below
                            // fails.
                            game.reset();

                            var currentPlayer = game.getCurrentPlayerInfo();

                            if (currentPlayer == null) {
                                AppLogger.error("Not current player");
                            } else if (currentPlayer.coins != notification.curPlayerId) {
                                AppLogger.error(
                                        "CurID1: " + currentPlayer.coins + ". CurID2: " + notification.curPlayerId);
                            } else {
                                System.currentTimeMillis();

                                // The queued pollTimer action is taken out of AppState.actionQueue
                                // and the field cleared once a matching full state has arrived.
                                AppState.actionQueue.remove(session.pollTimer);

                                session.pollTimer = null;

                                // Round, event and additional connections are updated in this
                                // order, and only after every check above has passed.
                                session.setRound(currentPlayer);
                                session.dispatchEvent(notification);
                                session.openAdditionalConnections();
                            }
                        }
                    }
                }

                break;
            }

            case 7: { // dice rolled
                var msg4 = (ChatNotificationMessage) message;
                var notification = msg4.notification;

                if (notification == null) {
                    AppLogger.error("No notification!");
                } else {
                    AppLogger.info("Received notification: ".concat(EnumMappers.gameMessageName(notification.type)));

                    var game = session.gameState;
                    // curPlayerId is checked only after rollDice, against the current player the
                    // game reports once the roll has been processed; a null roll skips the check
                    // entirely.
                    var roll = game.rollDice(notification.playerId, notification.diceValues);

                    if (roll == null) {
                        AppLogger.error("Roll failed.");
                    } else if (game.getCurrentPlayerId() != notification.curPlayerId) {
                        AppLogger.error(
                                "CurrentPlayerId: " + game.getCurrentPlayerId() + ". Got: " + notification.curPlayerId);
                    } else {
                        // The round is looked up by the notification's curPlayerId, which the
                        // check above has just shown equals the game's current player.
                        session.setRound(session.findRoundById(notification.curPlayerId));
                        session.dispatchEvent(notification);
                    }
                }

                break;
            }

            case 8: { // die held
                var msg5 = (FriendNotificationMessage) message;
                var notification = msg5.notification;

                if (notification == null) {
                    AppLogger.error("No notification!");
                } else {
                    AppLogger.info("Received notification: ".concat(EnumMappers.gameMessageName(notification.type)));

                    var index = notification.dieIndex;
                    var game = session.gameState;

                    // holdDie returns false for a refused hold; only an accepted hold is
                    // dispatched, and the round is left unchanged.
                    if (!game.holdDie(index, notification.playerId)) {
                        AppLogger.error("Hold failed");
                    } else {
                        session.dispatchEvent(notification);
                    }
                }

                break;
            }

            case 9: { // die released
                var msg6 = (GiftNotificationMessage) message;
                var notification = msg6.notification;

                if (notification == null) {
                    AppLogger.error("No notification!");
                } else {
                    AppLogger.info("Received notification: ".concat(EnumMappers.gameMessageName(notification.type)));

                    var index = notification.dieIndex;
                    var game = session.gameState;

                    // As with holding, only an accepted release is dispatched, and the round is
                    // not changed.
                    if (!game.releaseDie(index, notification.playerId)) {
                        AppLogger.error("Unhold failed");
                    } else {
                        session.dispatchEvent(notification);
                    }
                }

                break;
            }

            case 10: { // combination picked
                var msg7 = (RoomNotificationMessage) message;
                var notification = msg7.notification;

                if (notification == null) {
                    AppLogger.error("No notification!");
                } else {
                    AppLogger.info("Received notification: ".concat(EnumMappers.gameMessageName(notification.type)));

                    var game = session.gameState;
                    // Unlike rolls and holds, an accepted pick whose current player matches also
                    // triggers sendStateUpdate after the event.
                    var pick = game.pickScore(notification.playerId, notification.scoringSequence, notification.combinationId);

                    if (pick == null) {
                        AppLogger.error("Pick failed");
                    } else {
                        if (game.getCurrentPlayerId() != notification.curPlayerId) {
                            AppLogger.error(
                                    "CurrentPlayerId: " + game.getCurrentPlayerId() + ". Got: " + notification.curPlayerId);
                        } else {
                            var player = game.getCurrentPlayerInfo();

                            // The current-player log is optional; a null player info does not stop
                            // the round, event and state update that follow.
                            if (player != null) {
                                AppLogger.info(
                                        "CurrentPlayer."
                                                + " ID: " + player.coins
                                                + ". UDID: " + player.avatarUrl
                                                + ". Name: " + player.nickname
                                                + ". Type: " + player.version
                                );
                            }

                            session.setRound(session.findRoundById(notification.curPlayerId));
                            session.dispatchEvent(notification);
                            session.sendStateUpdate();
                        }
                    }
                }

                break;
            }

            case 11: { // player left
                var msg8 = (RankNotificationMessage) message;
                var notification = msg8.notification;

                if (notification == null) {
                    AppLogger.error("No notification!");
                } else {
                    AppLogger.info("Received notification: ".concat(EnumMappers.gameMessageName(notification.type)));

                    // ok becomes true only when the departed id equals the local player's coins; a
                    // leave naming the local player is logged and not applied.
                    boolean ok = false;
                    long leftPlayerId = notification.playerId;
                    var player = session.getLocalPlayer();

                    if (player == null) {
                        AppLogger.error("No local player");
                    } else if (player.coins == leftPlayerId) {
                        ok = true;
                    }

                    if (ok) {
                        AppLogger.error("PlayerLeftNotification. Local Player");

                        break;
                    }

                    var game = session.gameState;

                    // When leaveGame returns false, the round, event and state update are all
                    // skipped.
                    if (game.leaveGame(notification.playerId)) {
                        session.setRound(game.getCurrentPlayerInfo());
                        session.dispatchEvent(notification);
                        session.sendStateUpdate();
                    }
                }
            }

            default: {
                break;
            }
            }

            // Every message that reaches the type switch comes here afterwards, whatever its case
            // decided, so the device path is scanned even for rejected messages.
            List<DeviceInfo> devices = message.path;
            var needed = session.neededConnectionUdids;

            if (!needed.isEmpty()) {
                // Matching entries are gathered first and removed from needed in a second loop, so
                // needed is not modified while the path is being scanned.
                var openThese = new ArrayList<DeviceInfo>();

                for (var info : devices) {
                    if (needed.contains(info.udid)) {
                        openThese.add(info);
                    }
                }

                for (var info : openThese) {
                    String udid = info.udid;

                    // A UDID that appears twice in the path is collected twice; the first removal
                    // succeeds, and the second returns false and is only logged.
                    if (!needed.remove(udid)) {
                        AppLogger.error("UDID not in needed conn to open: " + udid);
                    } else {
                        AppLogger.error("Trying to open additional connection to " + udid);

                        AdapterRegistry manager = AppState.network;

                        if (manager == null) {
                            AppLogger.error("No P2P manager");
                        } else {
                            List<DeviceInfo.AdapterInfo> adapterInfos = info.adapters;

                            // Each adapter of the device is tried in turn. For each one, local
                            // managers of the same type are searched in order, and the first that
                            // knows the address supplies the Device. As a result, one UDID can
                            // lead to several connect calls.
                            for (DeviceInfo.AdapterInfo adapterInfo : adapterInfos) {
                                DeviceManager.AdapterType adapterType = adapterInfo.type;
                                String address = adapterInfo.address;
                                Device device = null;

                                for (DeviceManager m : (ArrayList<DeviceManager>) manager.adapters) {
                                    if (m.type != adapterType) {
                                        continue;
                                    }

                                    device = m.findDevice(address);

                                    if (device != null) {
                                        break;
                                    }
                                }

                                // The UDID has already been removed from needed, so an address
                                // that no local adapter knows is not retried when later messages
                                // arrive.
                                if (device == null) {
                                    AppLogger.warn(
                                            "Device not found. Type: " + adapterInfo.type + ". Address: " + adapterInfo.address);
                                } else {
                                    AppLogger.error("Opening additional connection to " + udid + ". Address: " + device.address);
                                    AppLogger.error("NeededConnectionsToOpen: " + needed.size());

                                    device.connect();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onMessageBounced(SyncMessage message) {
        // Bounced messages are only logged; they are neither relayed nor applied.
        AppLogger.debug("Connection: " + connection + ". Message: " + message);
    }

    @Override
    public void onStateChanged() {
        var connection = this.connection;

        AppLogger.info("Connection: " + connection + ". State: " + ProtocolNames.getConnectionStateName(connection.state));

        var id = connection.id;
        // A connection whose UDID matches no player is only warned about, so its closing does not
        // remove it from session.connections.
        var player = session.findPlayerByUdid(id);

        if (player == null) {
            AppLogger.warn("No player found!");
        } else {
            switch (IntArrays.ordinal(connection.state)) {
            // States 0 and 1 end this connection
            case 0:
            case 1: {
                // The connection is removed first so that findConnectionsForUdid sees only the
                // remaining ones. The player counts as disconnected only when none is left for the
                // UDID; for example, with two open links to one device, losing one changes
                // nothing.
                var conns = session.connections;

                conns.remove(connection);

                var conns2 = MatchHost.findConnectionsForUdid(id, conns);

                if (conns2.isEmpty()) {
                    session.connectedPlayerIds.remove(player.coins);
                    session.handlePlayerDisconnected(player.coins);
                }

                break;
            }

            case 2: {
                AppLogger.debug("Player connected! ID: " + player.coins + ". UDID: " + player.avatarUrl);
                // Once connected, the session is asked to open any further connection it wants
                // through this one.
                session.openAdditionalConnection(connection);

                break;
            }

            default: break;
            }
        }
    }

}
