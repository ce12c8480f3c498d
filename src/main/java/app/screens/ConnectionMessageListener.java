/*
 * Handles the lobby side of one nearby peer-to-peer connection. Once the transport reaches state
 * 3, onStateChanged sends a HeartbeatMessage as ident, and onMessage drives the handshake. The
 * peer's ident (ordinal 0) fixes the transport id, and the side that opened the connection then
 * sends a VariationMessage challenge (ordinal 1). The accepting side shows that challenge in a
 * ChallengeDialog, the AnswerMessage reply (ordinal 2) goes to the lobby, and a PlayersMessage
 * (ordinal 3) starts a game through ShopScreenTask. Every message first refreshes stored adapter
 * names on desktop and the friendly names of unnamed devices from its path.
 */
package app.screens;

import bluetooth.BluetoothConnection;
import app.game3.ListenerAdapter;
import app.game3.MenuScreenTask;
import app.game3.ShopConfirmListener;
import app.game3.ShopScreenTask;
import app.match.GameSession;
import app.match.MatchHost;
import app.model.AppLogger;
import app.net.message.AnswerMessage;
import app.net.message.HeartbeatMessage;
import app.net.message.PlayersMessage;
import app.net.message.ResultMessage;
import app.net.message.VariationMessage;
import app.p2p.AdapterRegistry;
import app.p2p.Device;
import app.p2p.DeviceInfo;
import app.p2p.DeviceManager;
import app.p2p.SyncMessage;
import app.p2p.Transport;
import app.ui.ConfirmPopup2;
import app.ui2.ChallengeStatusPanel;
import app.ui2.DeviceListPanel;
import app.jalnerex.AppState;
import app.jalnerex.PlayerProfile;
import app.jalnerex.Settings;
import app.modes.NearbyGameSettings;
import util.IntArrays;
import inputstate.ClickGuard;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ConnectionMessageListener implements Transport.TransportListener {

    public final LobbyScreen3 game;

    /**
     * The single transport this listener serves; if its id is still empty, the first ident message
     * fills it in.
     */
    public final Transport connection;

    public ConnectionMessageListener(LobbyScreen3 lobby, BluetoothConnection conn) {
        super();
        game = lobby;
        connection = conn;
    }

    /**
     * Handles a message received over the connection.
     *
     * @param message message
     */
    @Override
    public void onMessage(SyncMessage message) {
        LobbyScreen3 game = this.game;
        Transport transport = this.connection;
        AppLogger.debug("Connection: " + transport + ". Message: " + message);
        // Without the registry no device can be resolved, so the connection is closed instead of
        // being half handled.
        AdapterRegistry registry = AppState.network;
        if (registry == null) {
            AppLogger.error("No P2P manager");
            transport.close();
            return;
        }
        // connectItem maps the transport to its registered Device; a transport with no device is
        // closed.
        Device device = registry.connectItem(transport);
        List<DeviceInfo> path;
        if (device == null) {
            AppLogger.error("No device for connection: " + transport);
            transport.close();
            return;
        }
        // path lists the DeviceInfo entries carried by the message. It feeds both name updates
        // below and, through its size, the later one-entry check.
        path = message.path;
        // On desktop only, adapter names from the path are stored in the JalnerexUltimate_P2P
        // preferences, grouped by adapter type. A later path entry with the same type and address
        // overwrites an earlier name.
        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            Map<DeviceManager.AdapterType, Map<String, String>> adapterGroups = new HashMap<>();
            for (DeviceInfo d : path) {
                for (DeviceInfo.AdapterInfo value : d.adapters) {
                    if (!adapterGroups.containsKey(value.type)) {
                        adapterGroups.put(value.type, new HashMap<String, String>());
                    }
                    adapterGroups.get(value.type).put(value.address, value.name);
                }
            }
            for (Map.Entry<DeviceManager.AdapterType, Map<String, String>> adapterGroup : adapterGroups.entrySet()) {
                DeviceManager.AdapterType type = adapterGroup.getKey();
                Map<String, String> nodes = adapterGroup.getValue();
                if (nodes.isEmpty()) {
                    continue;
                }
                // Builds the preference entries. For example, address "aa:bb:cc:dd:ee:ff" with
                // name " Phone " gives key "p2p-dev-" + type.code + "-AABBCCDDEEFF" and value
                // "Phone". An entry whose address holds no hex digits, or whose name is null or
                // blank, is skipped with a warning.
                Map<String, Object> nodesPrepared = new HashMap<>();
                for (Map.Entry<String, String> node : nodes.entrySet()) {
                    String addr = node.getKey();
                    String name = node.getValue();
                    addr = normalizeAddress(addr);
                    String key = "";
                    if (addr.isEmpty()) {
                        AppLogger.error("Invalid address");
                    } else {
                        key = "p2p-dev-" + type.code + "-" + addr;
                    }
                    name = name != null ? name.trim() : "";
                    if (key.isEmpty() || name.isEmpty()) {
                        AppLogger.warn("Skipping. Type: " + type + ". Addr: " + node.getKey() + ". Name: " + node.getValue());
                        continue;
                    }
                    nodesPrepared.put(key, name);
                }
                // A type group in which every entry was skipped writes nothing; otherwise all of
                // its entries are written and then flushed once.
                if (!nodesPrepared.isEmpty()) {
                    Preferences storage = Gdx.app.getPreferences("JalnerexUltimate_P2P");
                    // Each value is written with the Preferences setter that matches its runtime
                    // type.
                    for (Map.Entry<String, Object> entry2 : nodesPrepared.entrySet()) {
                        Object value = entry2.getValue();
                        if (value instanceof Boolean) {
                            storage.putBoolean(entry2.getKey(), (Boolean) entry2.getValue());
                        }
                        Object value2 = entry2.getValue();
                        if (value2 instanceof Integer) {
                            storage.putInteger(entry2.getKey(), (Integer) entry2.getValue());
                        }
                        Object value3 = entry2.getValue();
                        if (value3 instanceof Long) {
                            storage.putLong(entry2.getKey(), (Long) entry2.getValue());
                        }
                        Object value4 = entry2.getValue();
                        if (value4 instanceof String) {
                            String key2 = entry2.getKey();
                            String value5 = (String) entry2.getValue();
                            storage.putString(key2, value5);
                        }
                        Object value6 = entry2.getValue();
                        if (value6 instanceof Float) {
                            String key3 = entry2.getKey();
                            float value7 = (Float) entry2.getValue();
                            storage.putFloat(key3, value7);
                        }
                    }
                    storage.flush();
                }
            }
        }
        // For each path entry, every registered device still without a friendly name is checked
        // against that entry's named adapters. The device takes the trimmed adapter name when the
        // normalized addresses match, ignoring case. Devices named before the check are skipped.
        for (DeviceInfo deviceInfo : path) {
            int updated = 0;
            for (Device d2 : (ArrayList<Device>) registry.collectEntries()) {
                if (!d2.friendlyName.isEmpty()) {
                    continue;
                }
                String addr = d2.address;
                String prepared = normalizeAddress(addr);
                for (DeviceInfo.AdapterInfo value : deviceInfo.adapters) {
                    if (!value.name.isEmpty() && prepared.equalsIgnoreCase(normalizeAddress(value.address))) {
                        String name = value.name;
                        d2.friendlyName = name != null ? name.trim() : "";
                        AppLogger.debug("Updated device name. Address: " + addr + ". Name: " + value.name);
                        updated++;
                    }
                }
            }
            // The list panels re-read their device names only when this path entry actually
            // renamed at least one device, as counted in updated.
            if (updated > 0) {
                AppLogger.debug("Updated " + updated + " device names");
                for (ChallengeStatusPanel di : game.playerList.adapter.items) {
                    di.updateDeviceName();
                }
            }
        }
        // message type ordinals 4..12 are not handled here
        switch (IntArrays.ordinal(message.type)) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
                return;
            default:
                break;
        }
        // Only a message whose path has exactly one entry is acted on; any other stops here, after
        // the name updates above have run.
        if (message.path.size() != 1) {
            AppLogger.warn("Virtual connection message. Discarding");
            return;
        }
        String udid = transport.id;
        AppLogger.debug("\n" + ">> Message    : " + message + "\n" + ">> Device     : " + device + "\n" + ">> Connection : " + transport + "\n"
                + ">> DeviceID   : " + udid);
        // Before an ident has set transport.id, only a message whose type equals 1 may pass; any
        // other closes the connection.
        if (udid.isEmpty() && (message.type != 1
                || message.path.size() != 1)) {
            AppLogger.error("No UDID. Connection: " + transport + ". Message: " + message);
            transport.close();
            return;
        }

        // Dispatch uses the ordinal of message.type. serverConnection is true when this side
        // accepted the connection and false when it opened it, matching the "Incoming" and
        // "Outgoing" logs below.
        int type = IntArrays.ordinal(message.type);
        boolean serverConnection = transport.isServer;
        switch (type) {
            case 0: {
                HeartbeatMessage request = (HeartbeatMessage) message;

                // The first path entry is the sender. An empty transport id takes the sender's
                // udid, or "" if the sender has none. An id equal to the sender's udid is a
                // duplicate and is only logged. A different id closes the connection.
                DeviceInfo sender = request.firstPathItem();
                if (transport.id.isEmpty()) {
                    transport.id = sender.udid != null ? sender.udid : "";
                    AppLogger.info("Got ident message. Connection: " + transport + ". Device: " + device + ". UDID: " + sender.udid);
                    // With no lobby callback, the takeover checks are skipped and the challenge
                    // step below still runs.
                    LobbyScreen3.Listener callback = game.callback;
                    if (callback == null) {
                        AppLogger.error("No connection handler");
                    } else {
                        app.game3.GameScreen mainScreen = ((ListenerAdapter) callback).game;

                        // check if a table's LAN game session takes over this connection
                        boolean inOngoingGame = false;
                        // Each table whose session has modeType 4 is offered the connection
                        // through MatchHost.openAdditionalConnection, and the first one that
                        // accepts ends the search.
                        ArrayList<app.ui2.GameScreen> tables = mainScreen.gameBoard.games;
                        if (tables != null) {
                            for (app.ui2.GameScreen table : tables) {
                                GameSession s = table.game;
                                if (
                                    s != null &&
                                    s.modeType == 4
                                    && ((MatchHost) s).openAdditionalConnection(transport)
                                ) {
                                    AppLogger.error("Connection handled by game view");
                                    inOngoingGame = true;
                                    break;
                                }
                            }
                        }
                        if (!inOngoingGame) {
                            // Pending board work also counts as handled, so no challenge starts
                            // while boards are busy.
                            if (mainScreen.hasPendingBoardWork()) {
                                AppLogger.error("Active game session(s) in progress. Marking as handled!");
                                inOngoingGame = true;
                            } else {
                                AppLogger.error("Connection not handled by main screen");
                            }
                        }
                        // A handled connection sets the device panel's challengeAnswer to 4 and
                        // stamps lastChangeMillis, and no challenge is sent. If the device has no
                        // panel, the method simply returns.
                        if (inOngoingGame) {
                            AppLogger.error("Connection handled by connection handler");
                            ChallengeStatusPanel item = game.playerList.adapter.findItemByDevice(device);
                            if (item == null) {
                                AppLogger.warn("No item found for device: " + device);
                                return;
                            }
                            item.challengeAnswer = 4;
                            item.refreshState();
                            item.lastChangeMillis = System.currentTimeMillis();
                            return;
                        }
                    }
                    // Only the side that opened the connection challenges, sending the variant
                    // currently selected in the lobby's profile view. The accepting side waits for
                    // that VariationMessage, handled as ordinal 1.
                    if (!serverConnection) {
                        AppLogger.debug("Outgoing. Sending Challenge Request");
                        VariationMessage request2 = new VariationMessage();
                        request2.variation = game.profileView.selectedVariant;
                        transport.send(request2);
                    } else {
                        AppLogger.debug("Incoming.");
                    }
                    return;
                } else if (transport.id.equals(sender.udid)) {
                    AppLogger.error("Got duplicate ident message. Connection" + transport + ". Device: " + device + ". UDID: " + sender.udid);
                    return;
                }
                AppLogger.error("Got ident message with different uuid. Connection" + transport + ". Device: " + device + ". UUID: " + sender.udid + ". PrevUDID: " + transport.id);
                transport.close();
                return;
            }
            case 2: {
                // The peer's reply to this side's challenge goes straight to the lobby, which
                // resolves it against this device and transport.
                AnswerMessage answer = (AnswerMessage) message;
                game.onChallengeResponse(device, transport, answer);
                return;
            }
            case 3: {
                PlayersMessage request3 = (PlayersMessage) message;
                // A refusal is a false result carrying the request's gsid. It is sent when board
                // work is pending or this lobby can start a game of its own.
                boolean hasWork = false;
                app.game3.GameScreen game2 = AppState.mainScreen;
                if (game2 != null) {
                    hasWork = game2.hasPendingBoardWork();
                }
                if (hasWork) {
                    ResultMessage request2 = new ResultMessage();
                    request2.result = false;
                    request2.gsid = request3.gsid;
                    transport.send(request2);
                    return;
                }
                if (!game.startButton.isDisabled()) {
                    ResultMessage request4 = new ResultMessage();
                    request4.result = false;
                    request4.gsid = request3.gsid;
                    transport.send(request4);
                    return;
                }
                // Settings come from the local lobby profile but take the request's gsid as their
                // session id. A missing config aborts without sending any reply.
                NearbyGameSettings settings2 = game.buildLocalProfile();
                if (settings2.config == null) {
                    AppLogger.error("No game config in NearbyGameSettings");
                    return;
                }
                settings2.gameSessionId = request3.gsid;
                // Local candidates come from buildPlayerList(false). Each requested player is
                // matched to the candidate whose avatarUrl equals its node udid. A matched profile
                // is then removed from the candidates, so no two requested entries can take the
                // same one.
                ArrayList<PlayerProfile> players2 = this.game.buildPlayerList(false);

                List<PlayerProfile> roomPlayers = new ArrayList<>();
                for (PlayersMessage.PlayerEntry playerInfo : request3.players) {
                    PlayerProfile target = null;
                    for (PlayerProfile player : players2) {

                        //compare using unique udids
                        if (!player.avatarUrl.equals(playerInfo.node.udid)) {
                            continue;
                        }
                        // coins carries the requested playerId. version is 1 for this device's own
                        // profile and 5 for every other player.
                        player.coins = playerInfo.playerId;
                        if (player.avatarUrl.equals(Settings.deviceId)) {
                            player.version = 1;
                        } else {
                            player.version = 5;
                        }
                        target = player;
                        break;
                    }
                    // An unknown player with no adapters is dropped, which then makes the count
                    // check below fail.
                    if (target == null) {
                        if (playerInfo.node.adapters == null || playerInfo.node.adapters.isEmpty()) {
                            continue;
                        }
                        // name2 ends as the trimmed name of the first adapter whose name is not
                        // blank.
                        String name2 = "";
                        for (DeviceInfo.AdapterInfo item : playerInfo.node.adapters) {
                            if (item.name != null) {
                                name2 = item.name.trim();
                            }
                            if (!name2.isEmpty()) {
                                break;
                            }
                        }

                        //use first nick found, else the first adapter's address
                        PlayerProfile player = new PlayerProfile();
                        player.coins = playerInfo.playerId;
                        player.avatarUrl = playerInfo.node.udid;
                        player.version = 5;
                        player.nickname = name2.isEmpty() ? playerInfo.node.adapters.get(0).address : name2;
                        player.level = 0;
                        target = player;
                    }
                    if (target != null) {
                        AppLogger.debug("RECV ReadyToStartRequest:Player: " + target.coins + ". UDID: " + target.avatarUrl);
                        roomPlayers.add(target);
                        players2.remove(target);
                    }
                }
                // Example: two requested players. u1 matches the local profile for
                // Settings.deviceId and gets version 1. u2 is unknown, with an adapter named " Bob
                // ", so a new profile "Bob" with version 5 is made. roomPlayers then holds 2,
                // equal to the request, and passes both checks. Had u2 no adapters, 1 != 2 would
                // abort.
                if (roomPlayers.size() != request3.players.size()) {
                    AppLogger.error("Unassigned players: " + (request3.players.size() - roomPlayers.size()));
                    return;
                }
                // Fewer than two players never starts a game; neither this failure nor the one
                // above sends a reply.
                if (roomPlayers.size() < 2) {
                    AppLogger.error("No enough players: " + roomPlayers.size());
                    return;
                }
                // players2 is reused as the final list, now in the order of the request's players.
                players2.clear();
                players2.addAll(roomPlayers);

                // Starts the game flow. The shop task gets the settings and players, the board
                // lobby is marked active and its buttons refreshed, and ClickGuard.block(5000)
                // runs before shop.restart().
                app.game3.GameScreen gameScreen = ((MenuScreenTask) this.game).game;
                ShopScreenTask shop = new ShopScreenTask(gameScreen, settings2, players2);
                shop.addListener(new ShopConfirmListener(gameScreen, shop));
                LobbyScreen3 boardLobby = gameScreen.boardView;
                boardLobby.active = true;
                boardLobby.refreshButtons();
                ClickGuard.block(5000);
                shop.restart();
                return;
            }
            case 1: {
                VariationMessage msg = (VariationMessage) message;
                // A challenge is only accepted on a connection this side accepted; one arriving on
                // a connection it opened is refused by closing it.
                if (!serverConnection) {
                    AppLogger.error("Got challenge request on outgoing connection: " + transport);
                    transport.close();
                    return;
                }
                boolean hasWork2 = false;
                app.game3.GameScreen gameScreen2 = AppState.mainScreen;
                if (gameScreen2 != null) {
                    hasWork2 = gameScreen2.hasPendingBoardWork();
                }
                // The challenge is accepted only when no board work is pending and the lobby has
                // no outgoing connection; otherwise the incoming connection is closed without a
                // reply.
                if (!(!hasWork2 && game.countConnections().outgoingCount == 0)) {
                    AppLogger.warn("Closing incoming connection: " + transport + ". Cannot accept nearby challenge.");
                    transport.close();
                    return;
                }
                // The dialog names the device by its friendly name, and either choice replies over
                // this transport.
                String title = AppState.formatString("GAME_INVITATION_BY_X_QUESTION", device.friendlyName);
                ConfirmPopup2 dialog = new ChallengeDialog(game, title, device, transport, msg);
                dialog.setOkLabel(AppState.localize("ACCEPT"));
                dialog.setCancelLabel(AppState.localize("DENY"));
                AppState.showPopup(dialog, null);
                return;
            }
        }
    }

    /**
     * Logs the message together with the connection.
     *
     * @param message message
     */
    @Override
    public void onMessageBounced(SyncMessage message) {
        AppLogger.info("Message: " + message + ". Connection: " + this.connection);
        return;
    }

    @Override
    public void onStateChanged() {
        LobbyScreen3 game = this.game;

        DeviceListPanel devicePanel1 = game.playerList.adapter;
        Transport connection = this.connection;
        devicePanel1.onConnectionChanged(connection);
        game.refreshButtons();

        // Every state change updates the device panel and buttons. Only reaching state 3 also
        // sends the ident HeartbeatMessage, which the peer handles as ordinal 0.
        if (connection.state != 3) {
            return;
        }

        HeartbeatMessage ident = new HeartbeatMessage();
        connection.send(ident);
    }

    /**
     * The address with every character that is not a hex digit removed, upper case; "" when none
     * is left. "aa:bb:cc:dd:ee:ff" gives "AABBCCDDEEFF".
     */
    public static String normalizeAddress(String address) {
        return address == null ? "" : address.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(java.util.Locale.ROOT);
    }
}
