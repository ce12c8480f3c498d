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
import game.service.ProtocolNames;
import util.IntArrays;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes sync messages and state changes from one transport into its MatchHost. Messages are
 * handled per type, then the attached device list is used to open any connections the session
 * still needs.
 */
public final class MatchConnectionListener implements Transport.TransportListener {

    public final MatchHost session;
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

        // Everything past the first four types needs a UDID on the transport. Without one, the
        // message is logged and dropped, including its device list.
        var id = connection.udid;

        if (id.isEmpty()) {
            AppLogger.error("No UDID");
        } else {
            // The session sees every accepted message before the type checks below, even one that
            // a GSID or player check later rejects.
            session.onMessageReceived(message);

            switch (IntArrays.ordinal(message.type)) {
            case 4: { // ready-to-start response
                var msg = (ResultMessage) message;

                // A reply tagged with another game session id is ignored, so a late reply cannot
                // count toward the current start.
                if (!msg.gsid.equals(session.currentGsid())) {
                    AppLogger.error(
                            "ReadyToStartResponse. GSID: " + msg.gsid + ". Current GSID: " + session.currentGsid());

                    break;
                }

                var info = msg.getSender();
                var player = (info == null) ? null : session.findPlayerByUdid(info.udid);

                if (player == null) {
                    AppLogger.error("Rematch. Unknown player");

                    break;
                }

                var temp = session.pendingReadyResponses;

                // Each awaited player is counted once. A repeated or unexpected reply is rejected
                // before its result is looked at.
                if (temp.contains(player.udid)) {
                    temp.remove(player.udid);
                } else {
                    AppLogger.error("ReadyToStartResponse. Not waiting response from: " + player.udid);

                    break;
                }

                // One negative reply aborts the start, even while other replies are still pending.
                if (!msg.result) {
                    AppLogger.error("ReadyToStartResponse. Result: false");

                    session.abortStart();

                    break;
                }

                // The game starts only on the last positive reply. With three pending, the third
                // positive reply starts it.
                if (!temp.isEmpty()) {
                    AppLogger.error("ReadyToStartResponse. Waiting for " + temp.size() + " players");

                    break;
                }

                session.startGame();

                break;
            }

            case 12: { // player disconnected
                var msg1 = (SessionNotificationMessage) message;
                var gsid = msg1.gsid;
                var id1 = msg1.player.id;

                if (!gsid.equals(session.currentGsid())) {
                    AppLogger.error(
                            "PlayerDisconnectedMessage. GSID: " + gsid + ". Current GSID: " + session.currentGsid());
                    break;
                }

                // A disconnect notice is ignored while we still hold a direct connection to that
                // player. For those players, onStateChanged decides.
                if (session.directlyConnectedPlayers.contains(msg1.player.id)) {
                    break;
                }

                session.onPlayerDisconnected(id1);

                break;
            }

            case 5: { // rematch
                var msg2 = (SessionCheckMessage) message;

                var currGSID = session.currentGsid();
                var nextGSID = session.nextGsid();

                // A rematch must carry the next GSID. A request tagged with the current GSID is
                // rejected.
                if (!nextGSID.equals(msg2.gsid)) {
                    AppLogger.error(
                            "Rematch. GSID: " + msg2.gsid + ". Current GSID: " + currGSID + ". Next GSID: " + nextGSID);

                    break;
                }

                var info = msg2.getSender();
                var player = (info == null) ? null : session.findPlayerByUdid(info.udid);

                if (player == null) {
                    AppLogger.error("Rematch. Unknown player");

                    break;
                }

                // Check whether player has already sent this message

                var temp = session.rematchRequests;

                // Set.add returns false for an id that is already present, so onRematchRequested
                // runs at most once per player.
                if (!temp.add(player.id)) {
                    AppLogger.error("Rematch. Already registered. CLID: " + player.id);
                    break;
                }

                AppLogger.debug("Rematch. CLID: " + player.id + ". Name: " + player.name + ". CurrGSID: " + currGSID + ". NextGSID: " + nextGSID);

                session.onRematchRequested();

                break;
            }

            case 6: { // full game state
                var msg3 = (TaskNotificationMessage) message;
                var notification = msg3.notification;

                if (notification == null) {
                    AppLogger.error("No notification!");
                } else {
                    var players = session.rounds;

                    // Full state is accepted only if both player lists have the same length and
                    // the same ids in the same order. The same players in another order counts as
                    // a mismatch.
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

                            // The local game is reset first, so the notification's current player
                            // is checked against the reset state.
                            game.reset();

                            var currentPlayer = game.getCurrentPlayerInfo();

                            if (currentPlayer == null) {
                                AppLogger.error("Not current player");
                            } else if (currentPlayer.coins != notification.currentPlayerId) {
                                AppLogger.error(
                                        "CurID1: " + currentPlayer.coins + ". CurID2: " + notification.currentPlayerId);
                            } else {
                                System.currentTimeMillis();

                                // The sync timeout is cancelled only on a fully matching sync. On
                                // any mismatch it stays queued and can still fire.
                                AppState.actionQueue.remove(session.syncTimeout);

                                session.syncTimeout = null;

                                session.setCurrentPlayer(currentPlayer);
                                session.dispatchNotification(notification);
                                session.onGameStateSynced();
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
                    AppLogger.info("Received notification: ".concat(androidx.work.a_2.y(notification.type)));

                    var game = session.gameState;
                    // The roll is applied before the current-player check, so the check compares
                    // against the state after the roll.
                    var roll = game.roll(notification.dice, notification.held);

                    if (roll == null) {
                        AppLogger.error("Roll failed.");
                    } else if (game.getCurrentPlayerId() != notification.currentPlayerId) {
                        AppLogger.error(
                                "CurrentPlayerId: " + game.getCurrentPlayerId() + ". Got: " + notification.currentPlayerId);
                    } else {
                        session.setCurrentPlayer(session.findPlayerById(notification.currentPlayerId));
                        session.dispatchNotification(notification);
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
                    AppLogger.info("Received notification: ".concat(androidx.work.a_2.y(notification.type)));

                    var wasHeld = notification.held;
                    var index = notification.index;
                    var game = session.gameState;

                    // Listeners are told only when the hold changes local state.
                    if (!game.hold(wasHeld, index)) {
                        AppLogger.error("Hold failed");
                    } else {
                        session.dispatchNotification(notification);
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
                    AppLogger.info("Received notification: ".concat(androidx.work.a_2.y(notification.type)));

                    var wasHeld = notification.held;
                    var index = notification.index;
                    var game = session.gameState;

                    if (!game.unhold(wasHeld, index)) {
                        AppLogger.error("Unhold failed");
                    } else {
                        session.dispatchNotification(notification);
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
                    AppLogger.info("Received notification: ".concat(androidx.work.a_2.y(notification.type)));

                    var game = session.gameState;
                    // Picking a combination ends the turn, so the id check below expects the
                    // notification to name the player after the pick.
                    var pick = game.pick(notification.slot, notification.dice, notification.score);

                    if (pick == null) {
                        AppLogger.error("Pick failed");
                    } else {
                        if (game.getCurrentPlayerId() != notification.currentPlayerId) {
                            AppLogger.error(
                                    "CurrentPlayerId: " + game.getCurrentPlayerId() + ". Got: " + notification.currentPlayerId);
                        } else {
                            var player = game.getCurrentPlayerInfo();

                            // The log entry is skipped when there is no current player; the turn
                            // change below still goes ahead.
                            if (player != null) {
                                AppLogger.info(
                                        "CurrentPlayer."
                                                + " ID: " + player.id
                                                + ". UDID: " + player.udid
                                                + ". Name: " + player.name
                                                + ". Type: " + androidx.work.a_2.E(player.type)
                                );
                            }

                            session.setCurrentPlayer(session.findPlayerById(notification.currentPlayerId));
                            session.dispatchNotification(notification);
                            session.onTurnChanged();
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
                    AppLogger.info("Received notification: ".concat(androidx.work.a_2.y(notification.type)));

                    boolean ok = false;
                    long leftPlayerId = notification.playerId;
                    var player = session.getLocalPlayer();

                    if (player == null) {
                        AppLogger.error("No local player");
                    } else if (player.id == leftPlayerId) {
                        ok = true;
                    }

                    // A notice that the local player left changes nothing in local state.
                    if (ok) {
                        AppLogger.error("PlayerLeftNotification. Local Player");

                        break;
                    }

                    var game = session.gameState;

                    // Nothing is dispatched when the id is not in the game.
                    if (game.leaveGame(notification.playerId)) {
                        session.setCurrentPlayer(game.getCurrentPlayerInfo());
                        session.dispatchNotification(notification);
                        session.onTurnChanged();
                    }
                }
            }

            default: {
                break;
            }
            }

            // The device list is read for every handled type, even when the handling above
            // rejected the message.
            List<DeviceInfo> devices = message.devices;
            var needed = session.neededConnections;

            if (!needed.isEmpty()) {
                var openThese = new ArrayList<DeviceInfo>();

                for (var info : devices) {
                    if (needed.contains(info.udid)) {
                        openThese.add(info);
                    }
                }

                // Matches are collected first, then each UDID is removed from the needed set on
                // its own. A UDID listed twice in the devices only gets through once; the second
                // entry is logged.
                for (var info : openThese) {
                    String udid = info.udid;

                    // The UDID leaves the needed set before any device is looked up. If no
                    // adapter's device is found, later messages will not try this UDID again.
                    if (!needed.remove(udid)) {
                        AppLogger.error("UDID not in needed conn to open: " + udid);
                    } else {
                        AppLogger.error("Trying to open additional connection to " + udid);

                        AdapterRegistry manager = AppState.network;

                        if (manager == null) {
                            AppLogger.error("No P2P manager");
                        } else {
                            List<DeviceInfo.AdapterInfo> adapterInfos = info.adapters;

                            // Every adapter whose device is found gets a connect call, so one UDID
                            // can open several connections.
                            for (DeviceInfo.AdapterInfo adapterInfo : adapterInfos) {
                                DeviceManager.AdapterType adapterType = adapterInfo.type;
                                String address = adapterInfo.address;
                                Device device = null;

                                // The first manager of the matching type that knows the address
                                // supplies the device.
                                for (DeviceManager m : manager.managers) {
                                    if (m.type != adapterType) {
                                        continue;
                                    }

                                    device = m.findDevice(address);

                                    if (device != null) {
                                        break;
                                    }
                                }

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
        AppLogger.debug("Connection: " + connection + ". Message: " + message);
    }

    @Override
    public void onStateChanged() {
        var connection = this.connection;

        AppLogger.info("Connection: " + connection + ". State: " + ProtocolNames.stateName(connection.state));

        var id = connection.udid;
        // State changes on a connection whose UDID matches no player are logged and ignored.
        var player = session.findPlayerByUdid(id);

        if (player == null) {
            AppLogger.warn("No player found!");
        } else {
            switch (IntArrays.ordinal(connection.state)) {
            // States 0 and 1 end this connection
            case 0:
            case 1: {
                var conns = session.connections;

                // The connection is removed before the remaining ones are counted. The player
                // counts as disconnected only when their last connection ends.
                conns.remove(connection);

                var conns2 = MatchHost.connectionsFor(id, conns);

                if (conns2.isEmpty()) {
                    // Leaving directlyConnectedPlayers lets later disconnect notices for this
                    // player go through in onMessage.
                    session.directlyConnectedPlayers.remove(player.id);
                    session.onPlayerDisconnected(player.id);
                }

                break;
            }

            case 2: {
                AppLogger.debug("Player connected! ID: " + player.id + ". UDID: " + player.udid);
                session.onPlayerConnected(connection);

                break;
            }

            default: break;
            }
        }
    }

}
