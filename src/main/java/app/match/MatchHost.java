/*
 * Hosts a nearby multiplayer session over peer transports. restart checks the roster and
 * connections, attaches a MatchConnectionListener to each connection, and then either starts at
 * once (pvpOnly) or runs a ready handshake guarded by a queued Timer. sendStartGameRequest starts
 * gameState and announces the initial state. Hold, release, roll and score requests are checked
 * against gameState, dispatched locally and wrapped in notification messages broadcast over the
 * shared connections list. Disconnects, late connections and rematches adjust that list,
 * connectedPlayerIds and the mode settings, and finish or abortGame detach the listeners and empty
 * the list.
 */
package app.match;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.game.CombinationIdsAdapter;
import app.game.GameConfigAdapter;
import app.game3.GameScreen;
import app.game3.ShopConfirmListener;
import app.game3.ShopScreenTask;
import app.model.AppLogger;
import app.model.Timer;
import app.net.message.ChatNotificationMessage;
import app.net.message.FriendNotificationMessage;
import app.net.message.GiftNotificationMessage;
import app.net.message.PlayersMessage;
import app.net.message.RankNotificationMessage;
import app.net.message.ResultMessage;
import app.net.message.RoomNotificationMessage;
import app.net.message.SessionNotificationMessage;
import app.net.message.TaskNotificationMessage;
import app.modes.NearbyGameSettings;
import app.p2p.AdapterRegistry;
import app.p2p.Device;
import app.p2p.DeviceInfo;
import app.p2p.DeviceManager;
import app.p2p.SyncMessage;
import app.p2p.Transport;
import app.protocol.GameResultReply;
import app.rules.Section;
import app.screens.LobbyScreen3;
import inputstate.ClickGuard;
import app.jalnerex.AppState;
import app.jalnerex.PlayerProfile;
import game.jalnerex.JalnerexGame;
import gamemessages.CombinationScoredMessage;
import gamemessages.GameSessionMessage;
import gamemessages.GameStateMessage;
import gamemessages.KeepDieMessage;
import gamemessages.ReconnectTimerMessage;
import gamemessages.RerollDieMessage;
import gamemessages.RollDiceMessage;
import gamemessages.ScoresMessage;
import gamemessages.TurnTimerMessage;

/**
 * Runs a networked Jalnerex match with the JalnerexGame held here as the authority. Each accepted action
 * changes gameState first, then dispatches the event locally, then broadcasts it to every
 * connection.
 */
public class MatchHost extends GameSession
{

    // Lifecycle

    @Override
    public final void finish() {
        AppLogger.info("Stop");
        // clearConnections runs first, so each connection loses its listener before open() is
        // called on it and the list is emptied. The poll timer is dropped last, so finish also
        // stops a pending handshake timeout.
        clearConnections();
        for (Transport conn : this.connections) {
            conn.open();
        }
        this.connections.clear();
        AppState.actionQueue.remove(this.pollTimer);
        this.pollTimer = null;
    }

    /**
     * Every failed start path ends here. The poll timer is cleared before finish() detaches and
     * releases all connections.
     */
    public final void abortGame() {
        AppState.actionQueue.remove(this.pollTimer);
        this.pollTimer = null;
        onStart();
        finish();
    }

    /**
     * Checks the roster before any message goes out. There must be exactly one version 1 (local)
     * player, at least one version 5 (online remote) player and no player of any other version;
     * otherwise abortGame runs. Example: the local player, two version 5 players and one player of
     * any other version give countOtherRemote 1, so the start is aborted. Only a version 5 player
     * with at least one matching connection gets its coins added to connectedPlayerIds; one
     * without a connection is still counted but only warned about.
     */
    @Override
    public final void restart()
    {
        AdapterRegistry network = AppState.network;
        if (network == null) {
            AppLogger.error("No P2P manager");
            abortGame();
            return;
        }

        ArrayList<Transport> expectedConnections = new ArrayList<>();
        ArrayList transporteConecoes = network.collectItems();
        List<PlayerProfile> players = this.rounds;
        int countPlayers = 0, countOnlineRemote = 0, countOtherRemote = 0;
        for (PlayerProfile player: players) {
            switch (player.version) {
                case 1:
                    countPlayers++;
                    break;
                case 5:
                    countOnlineRemote++;
                    // avatarUrl is matched against Transport.id, so it serves as the device udid
                    // here. findConnectionsForUdid keeps only connections in state 3.
                    ArrayList<Transport> conectionsForUdid = findConnectionsForUdid(player.avatarUrl, transporteConecoes);
                    if (conectionsForUdid.isEmpty()) {
                        AppLogger.warn("No connections found for player UDID: " + player.avatarUrl);
                    } else {
                        this.connectedPlayerIds.add(player.coins);
                        expectedConnections.addAll(conectionsForUdid);
                    }

                    break;
                default:
                    countOtherRemote++;
                    break;
            }
        }

        if (countPlayers != 1) {
            AppLogger.error("Invalid number of local players: " + countPlayers);
            abortGame();
            return;
        }

        if (countOnlineRemote == 0) {
            AppLogger.error("No online players");
            abortGame();
            return;
        }

        if (countOtherRemote != 0) {
            AppLogger.error("Other players: " + countOtherRemote);
            abortGame();
            return;
        }

        // A transport counts as incoming when isServer is set. Three cases pass: only outgoing
        // transports, exactly one incoming transport (which becomes peer), or none at all. Two
        // incoming transports, or a mix such as one incoming and one outgoing, abort. With none at
        // all, the non-pvpOnly path later aborts on the peer == null check.
        int incomingCount = 0, outgoingCount = 0;
        Transport peer = null;
        for (Transport conn: expectedConnections) {
            if (conn.isServer) {
                peer = conn;
                incomingCount++;
            } else {
                outgoingCount++;
            }
        }

        if (incomingCount != 0 && outgoingCount != 0 || incomingCount > 1) {
            AppLogger.error("Inconsistent connections. Incoming" + incomingCount + ". Outgoing: " + outgoingCount);
            abortGame();
        } else {
            // The list is replaced before clearConnections runs, so clearConnections walks the new
            // connections and then empties connectionHandlers. The loop below then records and
            // attaches one new MatchConnectionListener per connection.
            this.connections.clear();
            this.connections.addAll(expectedConnections);
            clearConnections();

            for (Transport conn: this.connections) {
                MatchConnectionListener logger = new MatchConnectionListener(this, conn);
                this.connectionHandlers.put(conn, logger);
                ArrayList eventListeners = conn.listeners;
                if (!eventListeners.contains(logger)) {
                    eventListeners.add(logger);
                }
            }

            // requestRematch sets pvpOnly, so a restart with those settings skips the handshake
            // and starts the game at once. Otherwise the handshake below either sends the roster
            // or answers the single incoming peer.
            if (((NearbyGameSettings) mode).pvpOnly) {
                sendStartGameRequest();
            }
            else {
                // With outgoing connections, this host sends a PlayersMessage listing every player
                // with the session id, udid and network adapters. It also records each version 5
                // udid in readyUdids, which is cleared first.
                if (outgoingCount != 0) {
                    PlayersMessage protoMessage = new PlayersMessage();
                    protoMessage.gsid = getStateName();
                    protoMessage.players = new ArrayList<>();
                    HashSet<String> readyPlayers = this.readyUdids;
                    readyPlayers.clear();
                    for (PlayerProfile player: players) {
                        PlayersMessage.PlayerEntry protoPlayer = new PlayersMessage.PlayerEntry();
                        protoPlayer.playerId = player.coins;
                        DeviceInfo protoDevice = new DeviceInfo();
                        protoPlayer.node = protoDevice;
                        protoDevice.udid = player.avatarUrl;

                        ArrayList<DeviceInfo.AdapterInfo> protoDeviceAdapters = new ArrayList<>();
                        AdapterRegistry networkManager = AppState.network;
                        if (networkManager == null) {
                            AppLogger.error("No P2P manager");
                        }
                        else {
                            // For the local player, every adapter of the network manager is listed
                            // with its own name and address. For a version 5 player, each device
                            // of each adapter whose id equals the player's udid is passed to
                            // connect, and only a non-null Device adds its friendlyName and
                            // address. When AppState.network is null, the entry goes out with an
                            // empty adapter list.
                            switch (player.version) {
                                case 1:
                                    for (DeviceManager deviceAdapter: (ArrayList<DeviceManager>) networkManager.adapters) {
                                        DeviceInfo.AdapterInfo protoDeviceAdapter = new DeviceInfo.AdapterInfo();
                                        protoDeviceAdapter.type = deviceAdapter.type;
                                        protoDeviceAdapter.name = deviceAdapter.getName();
                                        protoDeviceAdapter.address = deviceAdapter.getAddress();
                                        protoDeviceAdapters.add(protoDeviceAdapter);
                                    }
                                    break;
                                case 5:
                                    for (DeviceManager deviceAdapter: (ArrayList<DeviceManager>) networkManager.adapters) {
                                        for (Transport conn: (ArrayList<Transport>) deviceAdapter.getDevices()) {
                                            if (player.avatarUrl.equals(conn.id)) {
                                                Device device = deviceAdapter.connect(conn);
                                                if (device != null) {
                                                    DeviceInfo.AdapterInfo protoDeviceAdapter = new DeviceInfo.AdapterInfo();
                                                    protoDeviceAdapter.type = deviceAdapter.type;
                                                    protoDeviceAdapter.name = device.friendlyName;
                                                    protoDeviceAdapter.address = device.address;
                                                    protoDeviceAdapters.add(protoDeviceAdapter);
                                                }
                                            }
                                        }
                                    }
                                    break;
                            }
                        }

                        protoDevice.adapters = protoDeviceAdapters;
                        protoMessage.players.add(protoPlayer);

                        if (player.version == 5) {
                            readyPlayers.add(player.avatarUrl);
                        }

                        long playerId = protoPlayer.playerId;
                        String playerUdid = protoPlayer.node.udid;
                        AppLogger.debug("SEND ReadyToStartRequest:Player: " + playerId + ". UDID: " + playerUdid);
                    }

                    broadcastMessage(protoMessage);
                }
                else if (peer == null) {
                    AppLogger.error("No usable connections");
                    abortGame();
                    return;
                }
                else {
                    // With exactly one incoming connection and no outgoing ones, the host replies
                    // to that peer alone with a positive ResultMessage for this session id instead
                    // of broadcasting.
                    ResultMessage protoResponse = new ResultMessage();
                    protoResponse.result = true;
                    protoResponse.gsid = getStateName();
                    peer.send(protoResponse);
                }

                // The earlier poll timer is removed before the new TimeoutListener timer is
                // queued, so a repeated restart replaces this host's timer rather than adding a
                // second one.
                AppState.actionQueue.remove(this.pollTimer);
                this.pollTimer = new Timer(new TimeoutListener(this), 20.0f, 0.0f);
                AppState.actionQueue.add(this.pollTimer);
            }

            // This debug line is also reached after the pvpOnly start; every abort path returns
            // before it.
            AppLogger.debug("Starting. Players: " + players.size() + ". Connections: " + this.connections.size());
        }
    }

    @Override
    public final boolean isValidRound(PlayerProfile person) {
        // A player's identity throughout this class is the coins field: it is the id passed to
        // gameState and sent as playerId in every message.
        return gameState.isPlayerActive(person.coins);
    }

    @Override
    public final String getStateName() {
        // The id is read from the shared NearbyGameSettings, so when requestRematch changes
        // gameSessionId, this also returns the new id.
        return ((NearbyGameSettings) mode).gameSessionId;
    }

    @Override
    public final long getElapsedTime() {
        return 0L;
    }


    // Rounds

    @Override
    public final List<PlayerProfile> getRounds() {
        // Keeps the order of this.rounds and skips players gameState no longer treats as active.
        ArrayList<PlayerProfile> outRounds = new ArrayList<>();
        for (PlayerProfile player: this.rounds) {
            if (gameState.isPlayerActive(player.coins)) {
                outRounds.add(player);
            }
        }
        return outRounds;
    }

    @Override
    public final int getPendingCount() {
        // gameState.round is the same value sent as rollsLeft in roll and score messages.
        return gameState.round;
    }


    // Actions

    @Override
    public final boolean applyAction(PlayerProfile person, int dieIndex) {
        // The die is held in gameState first. If gameState refuses the hold, nothing is sent and
        // the result is false. On success a KeepDieMessage of type 7 is dispatched locally, then
        // wrapped in a FriendNotificationMessage for the broadcast.
        boolean success = false;
        if (!checkGameInProgress()) {
            AppLogger.error("Cannot send request.");
        } else {
            long playerId = person.coins;
            if (!gameState.holdDie(dieIndex, playerId)) {
                AppLogger.error("Hold failed");
            } else {
                FriendNotificationMessage gameEvent = new FriendNotificationMessage();

                KeepDieMessage dieEvent = new KeepDieMessage();
                gameEvent.notification = dieEvent;
                dieEvent.type = 7;
                dieEvent.playerId = person.coins;
                dieEvent.dieIndex = dieIndex;
                dispatchEvent(dieEvent);

                // Broadcast to clients.
                broadcastMessage(gameEvent);

                success = true;
            }
        }

        return success;
    }

    @Override
    public final boolean startRound(PlayerProfile person, boolean automatic) {
        // A null RollResult means gameState refused the roll, and nothing is sent. On success the
        // turn holder is refreshed through setRound before the RollDiceMessage of type 4 is built
        // from the post-roll state.
        boolean success = false;
        if (!checkGameInProgress()) {
            AppLogger.error("Cannot send request.");
        } else {
            long playerId = person.coins;
            JalnerexGame.RollResult result = gameState.rollDice(playerId, null);
            if (result == null) {
                AppLogger.error("Roll failed.");
            } else {
                PlayerProfile sender = gameState.getCurrentPlayerInfo();
                setRound(sender);

                ChatNotificationMessage gameEvent = new ChatNotificationMessage();

                RollDiceMessage diceEvent = new RollDiceMessage();
                gameEvent.notification = diceEvent;
                diceEvent.type = 4;
                diceEvent.playerId = person.coins;
                diceEvent.curPlayerId = gameState.getCurrentPlayerId();
                boolean stateLoaded = !gameState.finished;
                // Die values are included only while the game is not finished.
                diceEvent.diceValues = stateLoaded ? gameState.dieValues : null;
                diceEvent.rolledDieIndexes = new ArrayList<Integer>();
                // rolledDieIndexes lists every die index that is not in heldDice. Example: five
                // dice with heldDice {1, 3} give [0, 2, 4].
                for (int dieIndex = 0; dieIndex < gameState.dice.size(); dieIndex++) {
                    HashSet<Integer> hdice = stateLoaded ? gameState.heldDice : null;

                    if (!hdice.contains(dieIndex)) {
                        diceEvent.rolledDieIndexes.add(dieIndex);
                    }
                }

                diceEvent.bonuses = new ArrayList<Integer>();
                diceEvent.rollsLeft = gameState.round;
                // additionalJalnerexBonus is filled only when the roll result is flagged as rerolled.
                if (result.rerolled) {
                    diceEvent.additionalJalnerexBonus = result.value;
                }
                // allowedPicks carries the score choices open after this roll, grouped by section
                // through createState.
                diceEvent.allowedPicks = createState();

                dispatchEvent(diceEvent);

                // Broadcast to clients.
                broadcastMessage(gameEvent);

                success = true;
            }
        }

        return success;
    }

    @Override
    public final boolean applyMove(PlayerProfile person, int dieIndex) {
        // Mirror of applyAction: the release goes to gameState first and is broadcast only on success.
        boolean success = false;
        if (!checkGameInProgress()) {
            AppLogger.error("Cannot send request.");
        } else {
            long playerId = person.coins;
            if (!gameState.releaseDie(dieIndex, playerId)) {
                AppLogger.error("Unhold failed");
            } else {
                GiftNotificationMessage gameEvent = new GiftNotificationMessage();

                RerollDieMessage dieEvent = new RerollDieMessage();
                gameEvent.notification = dieEvent;
                // Type 8 marks the release, which is wrapped in a GiftNotificationMessage for the
                // broadcast.
                dieEvent.type = 8;
                dieEvent.playerId = person.coins;
                dieEvent.dieIndex = dieIndex;
                dispatchEvent(dieEvent);

                // Broadcast to clients.
                broadcastMessage(gameEvent);

                success = true;
            }
        }

        return success;
    }

    @Override
    public final boolean applyBet(PlayerProfile person, int scoreId) {
        boolean success = false;
        if (!checkGameInProgress()) {
            AppLogger.error("Cannot send request.");
        } else {
            long playerId = person.coins;
            // Every pick is made in Section.Any, and the same section is echoed back as
            // scoringSequence.
            Section scoreSequence = Section.Any;
            JalnerexGame.ScoreOutcome result = gameState.pickScore(playerId, scoreSequence, scoreId);
            // A null ScoreOutcome means the pick was refused. On success the turn holder is read
            // after the pick, so curPlayerId names whoever plays next, or 0 when gameState reports
            // no current player.
            if (result == null) {
                AppLogger.error("Pick failed");
            } else {
                PlayerProfile sender = gameState.getCurrentPlayerInfo();
                setRound(sender);

                RoomNotificationMessage gameEvent = new RoomNotificationMessage();

                CombinationScoredMessage scoreEvent = new CombinationScoredMessage();
                gameEvent.notification = scoreEvent;
                scoreEvent.type = 5;
                scoreEvent.playerId = person.coins;
                scoreEvent.curPlayerId = sender != null ? sender.coins : 0L;
                scoreEvent.combinationId = scoreId;
                scoreEvent.scoringSequence = scoreSequence;
                scoreEvent.score = result.points;
                scoreEvent.totalScore = result.total;
                scoreEvent.rollsLeft = gameState.round;
                scoreEvent.bonuses = result.bonusIds;
                dispatchEvent(scoreEvent);

                // Broadcast to clients.
                broadcastMessage(gameEvent);

                // This runs after the broadcast. When this pick finished the game, the final
                // ranking is dispatched locally as a ScoresMessage.
                sendStateUpdate();

                success = true;
            }
        }

        return success;
    }

    /**
     * Groups gameState's available scores by section and keeps their order within each section.
     * Example: entries (Any, 3) and (Any, 5) give {Any: [3, 5]}. A null list gives an empty map,
     * so no picks are offered.
     */
    @Override
    public final CombinationIdsAdapter createState()
    {
        ArrayList<JalnerexGame.ScoreEntry> permittedMoves = gameState.getAvailableScores();
        HashMap<Section, List<Integer>> speeds = new HashMap<>();
        if (permittedMoves != null) {
            for (JalnerexGame.ScoreEntry permittedMove: permittedMoves) {
                if (!speeds.containsKey(permittedMove.section)) {
                    speeds.put(permittedMove.section, new ArrayList<>());
                }

                speeds.get(permittedMove.section).add(permittedMove.points);
            }
        }

        return new CombinationIdsAdapter(speeds);
    }


    // Turns

    @Override
    public final boolean isDisconnected() {
        // Builds a GameSessionMessage of type 2 with the local player's id, the current round
        // holder's id (-1 when there is none) and the session id, and only broadcasts it. Unlike
        // the action methods, nothing is dispatched locally. Returns true once the broadcast has
        // been made.
        boolean success = false;
        if (!checkGameInProgress()) {
            AppLogger.error("Cannot send request.");
        } else {
            PlayerProfile playerInfo = getLocalPlayer();
            if (playerInfo == null) {
                AppLogger.error("No local player");
            } else {
                PlayerProfile activePlayerInfo = this.currentRound;

                long curPlayerId = activePlayerInfo != null ? activePlayerInfo.coins : -1L;

                RankNotificationMessage gameEvent = new RankNotificationMessage();

                GameSessionMessage playerEvent = new GameSessionMessage();
                gameEvent.notification = playerEvent;
                playerEvent.type = 2;
                playerEvent.playerId = playerInfo.coins;
                playerEvent.curPlayerId = curPlayerId;
                playerEvent.gameSessionId = getStateName();

                // Broadcast to clients.
                broadcastMessage(gameEvent);
                success = true;
            }
        }

        return success;
    }


    // Utils

    @Override
    public final boolean handleInput(GameResultReply reply)
    {
        return false;
    }

    @Override
    public final void endGame()
    {
    }

    @Override
    public final boolean isFinished()
    {
        return gameState.finished;
    }

    @Override
    public final boolean isRunning()
    {
        // checkGameInProgress, used by every request method here, tests only this flag.
        return gameState.started;
    }

    @Override
    public final boolean isInputLocked()
    {
        return false;
    }

    public final PlayerProfile getLocalPlayer()
    {
        // Returns the first version 1 player, or null after logging. restart guarantees exactly
        // one such player.
        PlayerProfile result;
        Iterator<PlayerProfile> iter = this.rounds.iterator();
        while (true) {
            if (iter.hasNext()) {
                PlayerProfile player = iter.next();
                if (player.version != 1) continue;
                result = player;
                break;
            }

            AppLogger.error("Local player not found!");
            result = null;
            break;
        }
        return result;
    }

    /**
     * Treats the 32-character session id as a counter; requestRematch uses the result as the
     * rematch's gameSessionId. A wrong length, or a window that is not hex, returns an empty
     * string. An id of 32 lowercase f characters wraps to 32 zeros.
     */
    public final String incrementGsid()
    {
        String gsid = getStateName();
        if (gsid.length() != 32) {
            AppLogger.error("Invalid gsid length");
            return "";
        }

        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            filter.append("f");
        }

        if (gsid.equals(filter.toString())) {
            filter = new StringBuilder();
            for (int i = 0; i < 32; i++) {
                filter.append("0");
            }

            return filter.toString();
        } else {
            String r = "";
            int i;
            // Scans two-character windows from the end, moving one character at a time, and
            // increments the first window that is not ff while copying every other character.
            // Example: for an id ending in 3ff, the window ff at index 30 is skipped, 3f at index
            // 29 becomes 40, and the id now ends in 40f.
            for (i = gsid.length() - 2; i >= 0; i--) {
                String hex = gsid.substring(i, i + 2).toLowerCase();
                if (!hex.equals("ff")) {
                    try {
                        int j = Integer.parseInt(hex, 16);
                        j++;
                        hex = Integer.toHexString(j).toLowerCase();
                        while (hex.length() < 2) {
                            hex = "0" + hex;
                        }

                        for (j = 0; j < gsid.length(); j++) {
                            if (j == i) {
                                r = r + hex;
                                // The new hex always has two characters because the window was
                                // below ff, so this skips exactly the character it replaced.
                                j += hex.length() - 1;
                            }
                            else {
                                r = r + gsid.charAt(j);
                            }
                        }
                    } catch (NumberFormatException ex) {
                        AppLogger.error("GSID: " + gsid + ". Index: " + i + ". Hex: " + hex + ". NumberFormatException: " + ex);
                    }

                    break;
                }
            }

            return r;
        }
    }

    public final void requestRematch()
    {
        // Runs at most once per host. Once the registration checks pass, the flag is set before
        // the network check, so even an attempt that fails after that point blocks later ones.
        if (this.rematchRequested) {
            AppLogger.warn("Rematch already requested");
        } else {
            PlayerProfile localPlayer = getLocalPlayer();
            if (localPlayer == null) {
                AppLogger.error("Cannot start Rematch. No local player");
            } else if (!this.registeredPlayerIds.contains(localPlayer.coins)) {
                AppLogger.debug("Cannot start Rematch. Local player not registered");
            } else {
                ArrayList<PlayerProfile> activePlayers = getActiveConnectedPlayers();
                if (activePlayers.isEmpty()) {
                    AppLogger.debug("Cannot start Rematch. No active connected players");
                } else {
                    // The local player counts as one of both the expected and the registered
                    // players. Example: two active connected players with only one of them
                    // registered give connectedCount 2 against expectedCount 3, so the rematch is
                    // refused.
                    int expectedCount = activePlayers.size() + 1;
                    int connectedCount = 1;
                    for (PlayerProfile player : activePlayers) {
                        if (this.registeredPlayerIds.contains(player.coins)) {
                            connectedCount += 1;
                        }
                    }
                    if (connectedCount < expectedCount) {
                        AppLogger.debug("Cannot start Rematch. Registered: " + connectedCount + ". Total: " + expectedCount);
                    } else {
                        this.rematchRequested = true;
                        AdapterRegistry network = AppState.network;
                        if (network == null) {
                            AppLogger.error("No P2P manager");
                        } else {
                            ArrayList transporteConecoes = network.collectItems();
                            ArrayList<Transport> rematchConnections = new ArrayList<>();
                            // The new session id and pvpOnly are written into the same
                            // NearbyGameSettings this host reads. From now on getStateName returns
                            // the new id, and a restart with these settings takes the pvpOnly
                            // branch and skips the ready handshake.
                            NearbyGameSettings task = (NearbyGameSettings) mode;
                            ArrayList<PlayerProfile> players = new ArrayList<>();
                            task.gameSessionId = incrementGsid();
                            task.pvpOnly = true;
                            // Keeps the local player and the registered players among those still
                            // active in gameState, in round order.
                            for (PlayerProfile player : getRounds()) {
                                if (player.version == 1) {
                                    players.add(player);
                                } else if (this.registeredPlayerIds.contains(player.coins)) {
                                    players.add(player);
                                }
                            }

                            if (players.size() < 2) {
                                AppLogger.error("Not enough players: " + players.size());
                            } else {
                                // findPlayerByUdid warns for each connection whose udid matches no
                                // player, and such connections stay out of the rematch.
                                for (Transport conn : this.connections) {
                                    if (players.contains(findPlayerByUdid(conn.id))) {
                                        rematchConnections.add(conn);
                                    }
                                }

                                int connCount = players.size() - 1;
                                if (connCount > rematchConnections.size()) {
                                    AppLogger.warn("Not enough connections: " + rematchConnections.size() + ". Players: " + players.size());
                                }

                                // Connections carried into the rematch are taken out of
                                // this.connections, so a later finish() does not call open() on
                                // them. Every other collected connection gets open() now.
                                for (Transport conn : (ArrayList<Transport>) transporteConecoes) {
                                    if (rematchConnections.contains(conn)) {
                                        this.connections.remove(conn);
                                    } else {
                                        conn.open();
                                    }
                                }

                                // Moves the first player to the end, so the rematch uses a rotated
                                // order. Example: [A, B, C] becomes [B, C, A].
                                players.add(players.remove(0));

                                // The rematch is launched through a ShopScreenTask built on the
                                // main screen. Before restart, the lobby is marked active, its
                                // buttons are refreshed and ClickGuard.block is called.
                                GameScreen launcher = AppState.mainScreen;
                                if (launcher != null) {
                                    ShopScreenTask builder = new ShopScreenTask(launcher, task, players);
                                    builder.addListener(new ShopConfirmListener(launcher, builder));
                                    LobbyScreen3 mainGame = launcher.boardView;
                                    mainGame.active = true;
                                    mainGame.refreshButtons();
                                    ClickGuard.block(5000);
                                    builder.restart();
                                } else {
                                    AppLogger.error("StartNearbyGame. No main screen!");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or empty udid and an unmatched udid both log a warning and return null. Otherwise the
     * first player in this.rounds whose avatarUrl equals udid is returned, whether or not
     * gameState still treats that player as active.
     */
    public final PlayerProfile findPlayerByUdid(String udid)
    {
        PlayerProfile found;
        if ((udid != null) && !udid.isEmpty()) {
            Iterator<PlayerProfile> iter = this.rounds.iterator();
            while (true) {
                if (iter.hasNext()) {
                    PlayerProfile player = iter.next();
                    if (!udid.equals(player.avatarUrl)) continue;
                    found = player;
                    break;
                }

                AppLogger.warn("No player found for UDID: " + udid);
                found = null;
                break;
            }
        }
        else {
            AppLogger.warn("No player found for UDID: " + udid);
            found = null;
        }

        return found;
    }


    // Networking

    public final JalnerexGame gameState;

    /**
     * Transports in use for this session; broadcastMessage sends to each of them. restart replaces
     * the list, openAdditionalConnection appends to it, requestRematch removes those carried into
     * the rematch and finish empties it.
     */
    public final ArrayList<Transport> connections;
    /**
     * Udids of higher-id players that have no state 3 connection, collected once by
     * openAdditionalConnections; this class only adds to the set.
     */
    public final HashSet<String> neededConnectionUdids;
    /**
     * Maps each transport to the listener attached to it, so clearConnections can detach exactly
     * that listener.
     */
    public final HashMap<Transport, MatchConnectionListener> connectionHandlers;
    /**
     * Udids of the version 5 players named in the last PlayersMessage handshake; the set is
     * cleared each time that handshake is sent.
     */
    public final HashSet<String> readyUdids;
    /**
     * Ids (coins) of remote players that have a transport, filled in restart and
     * openAdditionalConnection. getActiveConnectedPlayers reads it, and handlePlayerDisconnected
     * checks whether it is empty.
     */
    public final HashSet<Long> connectedPlayerIds;
    /**
     * requestRematch needs the local player and every active connected player to appear here.
     */
    public final HashSet<Long> registeredPlayerIds;
    public boolean rematchRequested;
    /**
     * Handshake timeout timer created by restart; it is removed from AppState.actionQueue when the
     * game starts, aborts or finishes.
     */
    public Timer pollTimer;
    /**
     * Once this is set, openAdditionalConnections does nothing.
     */
    public boolean additionalConnectionsOpened;

    /**
     * Starts gameState, and a refused start aborts the session. Otherwise builds a
     * GameStateMessage of type 3 that lists each player's id, nickname and level, then stops the
     * handshake timer and sets the current round. It then dispatches locally, broadcasts, and
     * finally records which further connections are needed.
     */
    public final void sendStartGameRequest()
    {
        JalnerexGame game = gameState;
        if (!game.startGame()) {
            AppLogger.error("Failed to start game");
            abortGame();
        } else {
            List<PlayerProfile> players = this.rounds;
            TaskNotificationMessage protoMessage = new TaskNotificationMessage();
            GameStateMessage protoState = new GameStateMessage();
            protoMessage.notification = protoState;
            protoState.type = 3;
            protoState.gameSessionId = getStateName();
            protoState.gameModId = game.config.variation.id;
            protoState.curPlayerId = game.getCurrentPlayerId();
            protoState.secondsLeftForTurn = null;
            protoState.players = new ArrayList<>();
            for (PlayerProfile player: players) {
                GameStateMessage.PlayerEntry protoPlayer = new GameStateMessage.PlayerEntry();
                protoPlayer.id = player.coins;
                protoPlayer.name = player.nickname;
                protoPlayer.gameRank = player.level;
                protoState.players.add(protoPlayer);
            }

            System.currentTimeMillis();
            AppState.actionQueue.remove(this.pollTimer);
            this.pollTimer = null;
            PlayerProfile sender = game.getCurrentPlayerInfo();
            setRound(sender);
            dispatchEvent(protoState);
            broadcastMessage(protoMessage);

            openAdditionalConnections();
        }
    }

    public final void openAdditionalConnections()
    {
        if (!this.additionalConnectionsOpened) {
            this.additionalConnectionsOpened = true;

            AdapterRegistry network = AppState.network;
            if (network == null) {
                AppLogger.error("No P2P manager");
            } else {
                PlayerProfile localPlayer = getLocalPlayer();
                if (localPlayer == null) {
                    AppLogger.error("OpenAdditionalConnections. No local player");
                } else {
                    ArrayList nearbyConnections = network.collectItems();
                    for (PlayerProfile otherPlayer: getRounds()) {
                        // Only players with a higher id than the local player and no connection yet are recorded.

                        if (localPlayer.coins < otherPlayer.coins) {
                            // Example: with local coins 5 and two other players with coins 3 and
                            // 8, neither of them connected, only the udid of player 8 is recorded.
                            // The local player itself is skipped because its id is not lower than
                            // its own.
                            List<Transport> existingConnections = findConnectionsForUdid(otherPlayer.avatarUrl, nearbyConnections);
                            if (existingConnections.isEmpty()) {
                                this.neededConnectionUdids.add(otherPlayer.avatarUrl);
                            }
                        }
                    }

                    int neededConnectionsToOpen = this.neededConnectionUdids.size();
                    AppLogger.error("NeededConnectionsToOpen: " + neededConnectionsToOpen);
                }
            }
        }
    }

    public final void sendStateUpdate()
    {
        // Does nothing until gameState is finished. After that, every ranking entry becomes a
        // score entry with award 0, and the ScoresMessage is dispatched locally only, not
        // broadcast.
        if (gameState.finished) {
            ArrayList<JalnerexGame.PlayerRank> ranking = gameState.getRanking();
            ScoresMessage protoMessage = new ScoresMessage();
            protoMessage.scores = new ArrayList<ScoresMessage.ScoreEntry>();

            for (JalnerexGame.PlayerRank rank: ranking) {
                ScoresMessage.ScoreEntry protoScore = new ScoresMessage.ScoreEntry();
                protoScore.id = rank.playerId;
                protoScore.rank = rank.rank;
                protoScore.score = rank.score;
                protoScore.award = 0L;
                protoMessage.scores.add(protoScore);
            }

            dispatchEvent(protoMessage);
        }
    }

    public final void handlePlayerDisconnected(long playerId)
    {
        // Only the local player's own id is refused. When no local player is found, the id is
        // still processed.
        PlayerProfile localPlayer = getLocalPlayer();
        int isLocal = 0;
        if (localPlayer == null) {
            AppLogger.error("No local player");
        } else if (localPlayer.coins == playerId) {
            isLocal = 1;
        }

        if (isLocal != 0) {
            AppLogger.error("HandlePlayerDisconnected. Local Player");
        } else {
            JalnerexGame game = gameState;
            // good is true only while the game has started and not finished. Before the start or
            // after the end, an active player gets the ReconnectTimerMessage without any change to
            // gameState. During play, the player must first be removed by leaveGame.
            boolean good = (game.started && !game.finished) != false;
            if (!good) {
                if (game.isPlayerActive(playerId)) {
                    SessionNotificationMessage gameEvent = new SessionNotificationMessage();
                    gameEvent.gsid = getStateName();

                    ReconnectTimerMessage leaveEvent = new ReconnectTimerMessage();
                    gameEvent.notification = leaveEvent;
                    leaveEvent.playerId = playerId;
                    dispatchEvent(leaveEvent);

                    // Broadcast to clients.
                    broadcastMessage(gameEvent);
                }
            } else {
                // When leaveGame succeeds, the turn holder is refreshed and the leave is
                // dispatched and broadcast. sendStateUpdate then publishes the ranking locally if
                // the game is now finished.
                if (game.leaveGame(playerId)) {
                    PlayerProfile sender = game.getCurrentPlayerInfo();
                    setRound(sender);
                    SessionNotificationMessage gameEvent = new SessionNotificationMessage();
                    gameEvent.gsid = getStateName();

                    ReconnectTimerMessage leaveEvent = new ReconnectTimerMessage();
                    gameEvent.notification = leaveEvent;
                    leaveEvent.playerId = playerId;
                    dispatchEvent(leaveEvent);

                    // Broadcast to clients.
                    broadcastMessage(gameEvent);
                    sendStateUpdate();
                }

                // With no remote player left in connectedPlayerIds, the first version 5 player
                // still in getRounds is passed to a nested call of this method, which repeats this
                // check.
                if (this.connectedPlayerIds.isEmpty()) {
                    Iterator<PlayerProfile> iter = getRounds().iterator();
                    while (true) {
                        if (iter.hasNext()) {
                            PlayerProfile player = iter.next();
                            if (player.version != 5) continue;
                            handlePlayerDisconnected(player.coins);
                        }
                        break;
                    }
                }
            }
        }
    }

    public final ArrayList<PlayerProfile> getActiveConnectedPlayers()
    {
        // Keeps players that both have a connection and are still active in gameState, in the
        // order of this.rounds.
        ArrayList<PlayerProfile> connectedPlayers = new ArrayList<PlayerProfile>();
        for (PlayerProfile player: this.rounds) {
            if (this.connectedPlayerIds.contains(player.coins)) {
                if (gameState.isPlayerActive(player.coins)) {
                    connectedPlayers.add(player);
                }
            }
        }
        return connectedPlayers;
    }

    /**
     * Keeps, in list order, the transports whose state is 3 and whose id equals udid; a null udid
     * matches none. Being static, it serves restart and openAdditionalConnections with whatever
     * list they collected.
     */
    public static ArrayList<Transport> findConnectionsForUdid(String udid, ArrayList items) {
        ArrayList<Transport> connections = new ArrayList<>();
        for (Transport connection: (ArrayList<Transport>) items) {
            if ((connection.state == 3) && connection.id.equals(udid)) {
                connections.add(connection);
            }
        }
        return connections;
    }

    /**
     * Returns false only when the transport's id matches no player. A transport already in
     * this.connections returns true with no changes. A new one is added, its player is marked
     * connected and gets a listener, and a TurnTimerMessage carrying the current player id is
     * dispatched locally only.
     */
    public final boolean openAdditionalConnection(Transport connection)
    {
        boolean success = false;
        PlayerProfile player = findPlayerByUdid(connection.id);
        if (player != null) {
            ArrayList<Transport> connections = this.connections;
            if (connections.contains(connection)) {
                success = true;
            } else {
                connections.add(connection);
                this.connectedPlayerIds.add(player.coins);
                MatchConnectionListener logger = new MatchConnectionListener(this, connection);
                this.connectionHandlers.put(connection, logger);
                ArrayList eventListeners = connection.listeners;
                if (!eventListeners.contains(logger)) {
                    eventListeners.add(logger);
                }

                long playerId = player.coins;
                TurnTimerMessage turnEvent = new TurnTimerMessage();
                turnEvent.playerId = playerId;
                turnEvent.curPlayerId = gameState.getCurrentPlayerId();
                dispatchEvent(turnEvent);

                AppLogger.error("Opened additional connection to " + player.nickname);
                success = true;
            }
        }

        return success;
    }

    public final void broadcastMessage(SyncMessage message) {
        // Counts the sends that report success and logs any shortfall together with the message.
        // An empty list sends nothing and logs nothing, and failed sends are not retried.
        int sent = 0, total = this.connections.size();
        for (Transport connection: this.connections) {
            if (connection.send(message)) {
                sent++;
            }
        }

        if (total != sent) {
            String text = "Message sent to " + sent + " of " + total + ": " + message;
            AppLogger.warn(text);
        }
    }

    public final boolean checkGameInProgress()
    {
        if (!isRunning()) {
            AppLogger.error("Game not in progress.");
            return false;
        }
        return true;
    }

    /**
     * Removes from each listed transport the listener recorded for it, then empties the whole map,
     * including entries for transports that are no longer in this.connections.
     */
    public final void clearConnections()
    {
        for (Transport connection : this.connections) {
            Transport.TransportListener logger = (Transport.TransportListener)this.connectionHandlers.get(connection);
            if (logger != null) {
                connection.listeners.remove(logger);
            }
        }

        this.connectionHandlers.clear();
    }

    /**
     * rounds is passed to the JalnerexGame and also kept as this.rounds, and the config is cast to
     * GameConfigAdapter for the game.
     */
    public MatchHost(NearbyGameSettings config, ArrayList rounds) {
        super(config);

        this.gameState = new JalnerexGame((GameConfigAdapter) config.config, rounds);
        this.connections = new ArrayList<Transport>();
        this.neededConnectionUdids = new HashSet<>();
        this.connectionHandlers = new HashMap<Transport, MatchConnectionListener>();
        this.readyUdids = new HashSet<>();
        this.connectedPlayerIds = new HashSet<>();
        this.registeredPlayerIds = new HashSet<>();
        this.rounds = rounds;
    }
}
