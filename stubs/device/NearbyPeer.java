// Device stand-in: the other phone of nearby play, in Bluetooth range of the stand-in phone. A scan finds it; it takes
// the game's connection through Robolectric's Bluetooth sockets, or connects to the game's listening socket to invite
// this phone, and speaks the nearby frames as the other phone's game would: ident, the answer to an invitation, ready,
// and the moves of the game, which it keeps with the project's rules (OfflineMatch) and plays with its bot
// (JalnerexController) when the host passes it the turn.
package device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import app.game.GameConfigAdapter;
import app.jalnerex.AppState;
import app.jalnerex.PlayerProfile;
import app.match.GameSession;
import app.match.OfflineMatch;
import app.modes.BetGameInfo;
import app.net.message.AnswerMessage;
import app.net.message.ChatNotificationMessage;
import app.net.message.FriendNotificationMessage;
import app.net.message.GiftNotificationMessage;
import app.net.message.HeartbeatMessage;
import app.net.message.PlayersMessage;
import app.net.message.ResultMessage;
import app.net.message.RoomNotificationMessage;
import app.net.message.TaskNotificationMessage;
import app.net.message.VariationMessage;
import app.p2p.DeviceInfo;
import app.p2p.DeviceManager;
import app.p2p.SyncMessage;
import app.rules.Region;
import bluetooth.AndroidBluetoothManager;
import codec.Codec;
import gamemessages.CombinationScoredMessage;
import gamemessages.GameStateMessage;
import gamemessages.KeepDieMessage;
import gamemessages.RerollDieMessage;
import gamemessages.RollDiceMessage;
import messaging.GameMessage;

public final class NearbyPeer implements Runnable {
    public final String name;
    public final String address;
    public final String udid = UUID.randomUUID().toString();
    /** Its user's answer to an invitation from this phone. */
    public boolean accepts = true;
    /** This phone's answer to its own invitation: 1 accepted, 2 declined, 0 while none came. */
    public int answer;
    /** Its game, from the ready request on. */
    public OfflineMatch match;
    /** This phone's answer to its ready request, when it hosts. */
    public boolean started;

    private final Activity phone;
    private final BluetoothAdapter radio = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private BluetoothSocket offered;
    private BluetoothSocket socket;
    private boolean connected;
    private boolean inviting;
    private boolean announced;
    private InputStream in;
    private OutputStream out;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private Region variation = Region.American;
    private DeviceInfo other;

    public NearbyPeer(Activity phone, String name, String address) {
        this.phone = phone;
        this.name = name;
        this.address = address;
        device = radio.getRemoteDevice(address);
        PhoneBluetooth.shadow(device, "setName", name);
    }

    /** Once a frame: shows itself to the phone's scan, takes a connection and answers what arrives on it. */
    @Override
    public void run() {
        boolean scanning = radio.isDiscovering();
        if (scanning && !announced) {
            phone.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        announced = scanning;
        if (offered == null) {
            offered = offer();
        } else if (socket == null && offered.isConnected()) {
            link(offered, false);
            offered = null;
        }
        if (socket == null) {
            return;
        }
        if (!socket.isConnected()) {
            if (connected) {
                hangUp();
            }
            return;
        }
        if (!connected) {
            connected = true;
            send(new HeartbeatMessage());
        }
        try {
            byte[] chunk = new byte[in.available()];
            received.write(chunk, 0, in.read(chunk, 0, chunk.length));
        } catch (IOException e) {
            hangUp();
            return;
        }
        byte[] bytes = received.toByteArray();
        int at = 0;
        while (bytes.length - at >= 4 && bytes.length - at - 4 >= Codec.readLength(Arrays.copyOfRange(bytes, at, at + 4))) {
            int length = Codec.readLength(Arrays.copyOfRange(bytes, at, at + 4));
            SyncMessage message = Codec.decodeMessage(Codec.parse(Arrays.copyOfRange(bytes, at + 4, at + 4 + length)));
            at += 4 + length;
            if (message != null) {
                receive(message);
            }
        }
        received.reset();
        received.write(bytes, at, bytes.length - at);
    }

    /** Invites the phone: connects to the game's listening socket; the challenge follows the phone's ident. */
    public void invite() {
        for (Object manager : AppState.network.adapters) {
            if (manager instanceof AndroidBluetoothManager && ((AndroidBluetoothManager) manager).server.acceptThread != null) {
                BluetoothServerSocket listening = ((AndroidBluetoothManager) manager).server.acceptThread.serverSocket;
                link((BluetoothSocket) PhoneBluetooth.shadow(listening, "deviceConnected", device), true);
                return;
            }
        }
        throw new IllegalStateException("the phone does not listen");
    }

    /** The socket that the phone's next connection to it gets (Robolectric hands one out to every such connection). */
    private BluetoothSocket offer() {
        try {
            Method create = Class.forName("org.robolectric.shadows.ShadowBluetoothSocket").getDeclaredMethod("create", BluetoothDevice.class);
            create.setAccessible(true);
            BluetoothSocket socket = (BluetoothSocket) create.invoke(null, device);
            Field next = Class.forName("org.robolectric.shadows.ShadowBluetoothDevice").getDeclaredField("bluetoothSocket");
            next.setAccessible(true);
            next.set(null, socket);
            return socket;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void link(BluetoothSocket socket, boolean inviting) {
        this.socket = socket;
        this.inviting = inviting;
        in = (InputStream) PhoneBluetooth.shadow(socket, "getOutputStreamSink");
        out = (OutputStream) PhoneBluetooth.shadow(socket, "getInputStreamFeeder");
        connected = false;
        received.reset();
    }

    private void hangUp() {
        try {
            out.close();
        } catch (IOException ignored) {
        }
        socket = null;
        connected = false;
    }

    /** Writes a frame as the other phone's Transport does: its own path, a length prefix and the JSON. */
    private void send(SyncMessage message) {
        message.uuid = UUID.randomUUID().toString();
        message.timestamp = System.currentTimeMillis();
        message.path = new ArrayList<>(Arrays.asList(self()));
        byte[] body = new Json(JsonWriter.OutputType.json).toJson(message).getBytes(StandardCharsets.UTF_8);
        try {
            out.write(ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array());
            out.flush();
        } catch (IOException e) {
            hangUp();
        }
    }

    private DeviceInfo self() {
        DeviceInfo self = new DeviceInfo();
        self.udid = udid;
        DeviceInfo.AdapterInfo adapter = new DeviceInfo.AdapterInfo();
        adapter.type = DeviceManager.AdapterType.Bluetooth;
        adapter.name = name;
        adapter.address = address;
        self.adapters = new ArrayList<>(Arrays.asList(adapter));
        return self;
    }

    /** What the other phone's lobby (ConnectionMessageListener) and game (MatchConnectionListener) do with a frame. */
    private void receive(SyncMessage message) {
        if (message instanceof HeartbeatMessage) {
            other = message.firstPathItem();
            if (inviting) {
                VariationMessage challenge = new VariationMessage();
                challenge.variation = variation;
                send(challenge);
            }
        } else if (message instanceof VariationMessage) {
            variation = ((VariationMessage) message).variation;
            AnswerMessage reply = new AnswerMessage();
            reply.answer = accepts ? 1 : 2;
            send(reply);
        } else if (message instanceof AnswerMessage) {
            answer = ((AnswerMessage) message).answer;
        } else if (message instanceof PlayersMessage) {
            ready((PlayersMessage) message);
            ResultMessage reply = new ResultMessage();
            reply.gsid = ((PlayersMessage) message).gsid;
            reply.result = true;
            send(reply);
        } else if (message instanceof ResultMessage) {
            started = ((ResultMessage) message).result;
            if (started) {
                match.restart();
            }
        } else if (message instanceof TaskNotificationMessage) {
            match.restart();
        } else if (message instanceof ChatNotificationMessage) {
            RollDiceMessage roll = ((ChatNotificationMessage) message).notification;
            if (match.gameState.rollDice(roll.playerId, roll.diceValues) != null) {
                mirror(roll, roll.curPlayerId);
            }
        } else if (message instanceof FriendNotificationMessage) {
            KeepDieMessage hold = ((FriendNotificationMessage) message).notification;
            if (match.gameState.holdDie(hold.dieIndex, hold.playerId)) {
                mirror(hold, hold.playerId);
            }
        } else if (message instanceof GiftNotificationMessage) {
            RerollDieMessage release = ((GiftNotificationMessage) message).notification;
            if (match.gameState.releaseDie(release.dieIndex, release.playerId)) {
                mirror(release, release.playerId);
            }
        } else if (message instanceof RoomNotificationMessage) {
            CombinationScoredMessage pick = ((RoomNotificationMessage) message).notification;
            if (match.gameState.pickScore(pick.playerId, pick.scoringSequence, pick.combinationId) != null) {
                mirror(pick, pick.curPlayerId);
            }
        }
    }

    /** The host's move, applied to its game, reaches its bot as its own moves do. */
    private void mirror(GameMessage event, long current) {
        match.setRound(match.findRoundById(current));
        match.dispatchEvent(event);
    }

    /** Sets up its game with the host's players in the host's order, its own player played by its bot. */
    private void ready(PlayersMessage request) {
        BetGameInfo info = new BetGameInfo();
        for (GameConfigAdapter config : AppState.getGameData().gameConfigs) {
            if (config.variation == variation) {
                info.config = config;
            }
        }
        List<PlayerProfile> players = new ArrayList<>();
        for (PlayersMessage.PlayerEntry entry : request.players) {
            PlayerProfile player = new PlayerProfile();
            player.coins = entry.playerId;
            player.avatarUrl = entry.node.udid;
            player.nickname = entry.node.adapters.isEmpty() ? entry.node.udid : entry.node.adapters.get(0).name;
            // Its own player is the computer's (any type but 1); the host's is played on the host.
            player.version = udid.equals(entry.node.udid) ? 5 : 1;
            players.add(player);
        }
        match = new OfflineMatch(info, players);
        match.addListener(new GameSession.Listener() {
            @Override
            public void onEvent(GameMessage event) {
                if (event instanceof RollDiceMessage && own(((RollDiceMessage) event).playerId)) {
                    ChatNotificationMessage frame = new ChatNotificationMessage();
                    frame.notification = (RollDiceMessage) event;
                    send(frame);
                } else if (event instanceof KeepDieMessage && own(((KeepDieMessage) event).playerId)) {
                    FriendNotificationMessage frame = new FriendNotificationMessage();
                    frame.notification = (KeepDieMessage) event;
                    send(frame);
                } else if (event instanceof RerollDieMessage && own(((RerollDieMessage) event).playerId)) {
                    GiftNotificationMessage frame = new GiftNotificationMessage();
                    frame.notification = (RerollDieMessage) event;
                    send(frame);
                } else if (event instanceof GameStateMessage && inviting) {
                    TaskNotificationMessage frame = new TaskNotificationMessage();
                    frame.notification = (GameStateMessage) event;
                    send(frame);
                } else if (event instanceof CombinationScoredMessage && own(((CombinationScoredMessage) event).playerId)) {
                    RoomNotificationMessage frame = new RoomNotificationMessage();
                    frame.notification = (CombinationScoredMessage) event;
                    send(frame);
                }
            }
        });
    }

    /** Starts a game as the host, once this phone accepted its invitation: it asks the phone to get ready, and on its yes sends the start. */
    public void start() {
        PlayersMessage request = new PlayersMessage();
        request.gsid = UUID.randomUUID().toString().replace("-", "");
        request.players = new ArrayList<>();
        for (DeviceInfo node : Arrays.asList(self(), other)) {
            PlayersMessage.PlayerEntry entry = new PlayersMessage.PlayerEntry();
            entry.playerId = request.players.size() + 1;
            entry.node = node;
            request.players.add(entry);
        }
        ready(request);
        send(request);
    }

    private boolean own(long playerId) {
        PlayerProfile player = match.findRoundById(playerId);
        return player != null && udid.equals(player.avatarUrl);
    }
}
