/*
 * Tests the client's game-server link against a real loopback ServerSocket that plays the server's
 * part. setUp swaps Gdx.app and Gdx.net for proxies, so posted runnables run at once on the
 * posting thread and client sockets are real blocking Java sockets. It then builds a Connection
 * whose overridden hooks push each decoded message into received, and waits for CONNECTED on
 * states. Frames are a 4-byte big-endian length followed by that many bytes of UTF-8 JSON: frame
 * builds one and serverReads takes one apart. Tests write through the accepted peer socket and
 * poll received, or read back what the client wrote.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.NetJavaSocketImpl;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonWriter;

import app.connection.Connection;
import app.jalnerex.AppState;
import app.message.CreditsMessage;
import app.message.DieIndexMessage;
import app.message.GameConfigMessage;
import app.message.MessageTypeHolder;
import app.model.HostPort;
import app.model.NamedIndex;
import app.schedule.TaskQueue;
import game.protocol.ChatMessage;
import game.protocol2.LeaderboardInfosReply;
import game.protocol2.OpCode;
import game.protocol2.SessionRequest;
import game.protocol2.Status;
import game.protocol2.StatusReply;
import gamemessages.GameStateMessage;
import socket.SocketConnectionBase.ConnectionState;

/**
 * The game-server connection end to end over a local socket: client requests as Connection.send
 * frames them, and server frames read back by SocketConnection, MessageHandler and
 * NotificationDecoder into the Connection hooks.
 */
public class GameServerFramesTest {
    /**
     * Every overridden hook adds its argument here, so tests see decoded messages in arrival order
     * through next.
     */
    final BlockingQueue<Object> received = new LinkedBlockingQueue<>();
    /**
     * Gets each state the connection's listener reports; setUp consumes the first CONNECTED, so a
     * test that finds it empty saw no drop or reconnect.
     */
    final BlockingQueue<ConnectionState> states = new LinkedBlockingQueue<>();
    ServerSocket server;
    Connection connection;
    /**
     * The accepted end of the client's socket; the reconnect test replaces it with the next
     * accepted one.
     */
    Socket peer;

    /**
     * The listener is added before connect so the first CONNECTED cannot be missed, and accept
     * blocks until the client's socket arrives.
     */
    @Before
    public void setUp() throws Exception {
        // Runnables run at once on the posting thread; as WebGL the logger keeps no file.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> {
                    // Every other method returns null, apart from getType.
                    if (method.getName().equals("postRunnable")) ((Runnable) args[0]).run();
                    return method.getName().equals("getType") ? Application.ApplicationType.WebGL : null;
                });
        // Any call on Net is taken as a newClientSocket call: its four arguments (protocol, host,
        // port, hints) build a real socket to the loopback server.
        Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class},
                (proxy, method, args) -> new NetJavaSocketImpl((Net.Protocol) args[0], (String) args[1], (Integer) args[2], (SocketHints) args[3]));
        // A new TaskQueue for each test, so nothing queued in an earlier test carries over.
        AppState.actionQueue = new TaskQueue();
        // Port 0 lets the system pick a free port, the backlog is 5, and only loopback is bound.
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        connection = new Connection(new HostPort("localhost", server.getLocalPort()), 1) {
            @Override public void onAnnounce(StatusReply r) { received.add(r); }
            @Override public void onCredits(CreditsMessage r) { received.add(r); }
            @Override public void onLeaderboardInfos(LeaderboardInfosReply r) { received.add(r); }
            @Override public void onChatMessage(ChatMessage m) { received.add(m); }
            @Override public void onGameStarted(GameStateMessage m) { received.add(m); }
        };
        connection.hub.connection.addListener(states::add);
        connection.connect();
        peer = server.accept();
        // Reads on the server side fail after five seconds rather than hanging the test.
        peer.setSoTimeout(5000);
        // poll returns null on timeout, which fails this check.
        assertEquals(ConnectionState.CONNECTED, states.poll(5, TimeUnit.SECONDS));
    }

    @After
    public void tearDown() throws Exception {
        connection.hub.connection.close();
        server.close();
        peer.close();
    }

    /**
     * Example: "{}" is 2 bytes, giving the 6 bytes 00 00 00 02 '{' '}', since ByteBuffer writes
     * big-endian by default.
     */
    static byte[] frame(String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array();
    }

    /**
     * OutputType.json writes strict JSON with quoted names, the form the client's parser gets from
     * the server.
     */
    static String toJson(Json.Serializable message) {
        return new Json(JsonWriter.OutputType.json).toJson(message);
    }

    /** A reply as the server sends it: the request it answers, then the reply's own fields. */
    static String reply(int request, Json.Serializable message) {
        StringWriter out = new StringWriter();
        Json json = new Json(JsonWriter.OutputType.json);
        json.setWriter(out);
        json.writeObjectStart();
        json.writeValue("request", request);
        message.write(json);
        json.writeObjectEnd();
        return out.toString();
    }

    /**
     * Each part is flushed and followed by a 50 ms pause, which makes it likely that the client
     * reads each part on its own.
     */
    void serverSends(byte[]... parts) throws Exception {
        OutputStream out = peer.getOutputStream();
        for (byte[] part : parts) {
            out.write(part);
            out.flush();
            Thread.sleep(50);
        }
    }

    Object next() throws InterruptedException {
        return received.poll(5, TimeUnit.SECONDS);
    }

    /**
     * readInt reads the big-endian length, and readFully blocks until the whole body has arrived
     * or the five-second timeout passes.
     */
    String serverReads(DataInputStream in) throws Exception {
        byte[] body = new byte[in.readInt()];
        in.readFully(body);
        return new String(body, StandardCharsets.UTF_8);
    }

    @Test
    public void clientRequestsGoOutAsLengthPrefixedJsonAndReadBack() throws Exception {
        // Four requests are sent in order, and the server side reads them back in that same order.
        SessionRequest announce = new SessionRequest();
        announce.sessionId = "s-1";
        announce.gameSessionId = "g-2";
        GameConfigMessage start = new GameConfigMessage();
        start.configId = 3;
        start.numberOfPlayers = 4;
        start.numberOfBots = 2;
        start.riskModeBetId = 5;
        start.riskModeMultiplierId = 6;
        assertTrue(connection.send(announce));
        assertTrue(connection.send(start));
        assertTrue(connection.send(new DieIndexMessage(4, 1)));
        assertTrue(connection.send(new MessageTypeHolder(6)));

        DataInputStream in = new DataInputStream(peer.getInputStream());
        JsonReader parser = new JsonReader();
        SessionRequest announce2 = new SessionRequest();
        announce2.read(new Json(), parser.parse(serverReads(in)));
        // requestType 1 and version "1.6.0" are never set by the test, so they come from the send
        // path or from SessionRequest itself.
        assertEquals(Arrays.asList(1, "s-1", "g-2", "1.6.0"),
                Arrays.asList(announce2.requestType, announce2.sessionId, announce2.gameSessionId, announce2.version));
        String startJson = serverReads(in);
        // The config message goes out with 2 in its "request" field, and that value also comes
        // back as its type.
        assertEquals(2, parser.parse(startJson).getInt("request"));
        GameConfigMessage start2 = new GameConfigMessage();
        start2.read(new Json(), parser.parse(startJson));
        assertEquals(Arrays.asList(2, 3, 4, 2, 5, 6), Arrays.asList(start2.type, start2.configId,
                start2.numberOfPlayers, start2.numberOfBots, start2.riskModeBetId, start2.riskModeMultiplierId));
        DieIndexMessage hold = new DieIndexMessage(0, 0);
        hold.read(new Json(), parser.parse(serverReads(in)));
        // The constructor's first argument comes back as dieIndex, and the type read back is 7.
        assertEquals(Arrays.asList(7, 4), Arrays.asList(hold.type, hold.dieIndex));
        // The balance request: type 10 goes out as its wire number 16, as the reply comes back.
        String balanceJson = serverReads(in);
        assertEquals(16, parser.parse(balanceJson).getInt("request"));
        MessageTypeHolder balance = new MessageTypeHolder(0);
        balance.read(new Json(), parser.parse(balanceJson));
        assertEquals(10, balance.type);
    }

    @Test
    public void pluginAndOpRepliesReachTheirHooks() throws Exception {
        // Three frames: a reply to request 0 carrying a status, a bare credits object typed 11,
        // and a reply to request 255 whose opCode picks the leaderboard hook.
        StatusReply announced = new StatusReply();
        announced.code = Status.Error;
        CreditsMessage credits = new CreditsMessage();
        credits.type = 11;
        // Larger than any int, so this checks that credits survive as a long.
        credits.credits = 9876543210L;
        LeaderboardInfosReply boards = new LeaderboardInfosReply();
        boards.opCode = OpCode.GetLeaderboardInfos;
        NamedIndex weekly = new NamedIndex();
        weekly.name = "weekly";
        weekly.index = 3;
        boards.leaderboards = new ArrayList<>(Arrays.asList(weekly));
        serverSends(frame(reply(0, announced)), frame(toJson(credits)), frame(reply(255, boards)));

        assertEquals(Status.Error, ((StatusReply) next()).code);
        CreditsMessage credits2 = (CreditsMessage) next();
        // The status of 1 is never set by the test, so it comes from the decoding side.
        assertEquals(Arrays.asList(11, 1, 9876543210L), Arrays.asList(credits2.type, credits2.status, credits2.credits));
        LeaderboardInfosReply boards2 = (LeaderboardInfosReply) next();
        assertEquals(OpCode.GetLeaderboardInfos, boards2.opCode);
        assertEquals(Arrays.asList("weekly", 3), Arrays.asList(boards2.leaderboards.get(0).name, boards2.leaderboards.get(0).index));
    }

    @Test
    public void notificationsAndGameEventsReachTheirHooks() throws Exception {
        // A chat notification and a game state are sent as bare JSON, with no request field.
        ChatMessage chat = new ChatMessage();
        chat.category = 1;
        chat.code = 17;
        chat.sender = 42L;
        chat.message = "hello";
        chat.gameSessionId = "g-7";
        GameStateMessage state = new GameStateMessage();
        state.gameSessionId = "g-7";
        state.gameModId = 2;
        state.curPlayerId = 42L;
        state.secondsLeftForTurn = 30;
        GameStateMessage.PlayerEntry player = new GameStateMessage.PlayerEntry();
        player.id = 42L;
        player.name = "Ann";
        player.gameRank = 1;
        player.balance = 500L;
        state.players = new ArrayList<>(Arrays.asList(player));
        serverSends(frame(toJson(chat)), frame(toJson(state)));

        ChatMessage chat2 = (ChatMessage) next();
        assertEquals(Arrays.asList(1, 17, 42L, "hello", "g-7"),
                Arrays.asList(chat2.category, chat2.code, chat2.sender, chat2.message, chat2.gameSessionId));
        GameStateMessage state2 = (GameStateMessage) next();
        // Type 3 is never set on the sent state, so the decoded message gets it on the client
        // side.
        assertEquals(Arrays.asList(3, "g-7", 2, 42L, 30), Arrays.asList(state2.type, state2.gameSessionId,
                state2.gameModId, state2.curPlayerId, state2.secondsLeftForTurn));
        GameStateMessage.PlayerEntry player2 = state2.players.get(0);
        assertEquals(Arrays.asList(42L, "Ann", 1, 500L), Arrays.asList(player2.id, player2.name, player2.gameRank, player2.balance));
    }

    @Test
    public void framesSplitAcrossReadsOrSharingOneAreReassembled() throws Exception {
        // The 20000-character text makes a frame of about 20 KB, split at byte 2 (inside the
        // header), 9, 10000 and the end.
        ChatMessage chat = new ChatMessage();
        chat.category = 1;
        chat.code = 17;
        char[] text = new char[20000];
        Arrays.fill(text, 'x');
        chat.message = new String(text);
        byte[] big = frame(toJson(chat));
        CreditsMessage credits = new CreditsMessage();
        credits.type = 11;
        credits.credits = 7L;
        byte[] small = frame(toJson(credits));
        // Two copies of the small credits frame go out in one write, so one read holds both.
        byte[] both = ByteBuffer.allocate(2 * small.length).put(small).put(small).array();
        serverSends(Arrays.copyOfRange(big, 0, 2), Arrays.copyOfRange(big, 2, 9), Arrays.copyOfRange(big, 9, 10000),
                Arrays.copyOfRange(big, 10000, big.length), both);

        assertEquals(chat.message, ((ChatMessage) next()).message);
        assertEquals(7L, ((CreditsMessage) next()).credits);
        assertEquals(7L, ((CreditsMessage) next()).credits);

        // A header split across the one-second read timeout keeps the bytes that came first.
        serverSends(Arrays.copyOfRange(small, 0, 2));
        Thread.sleep(1500);
        serverSends(Arrays.copyOfRange(small, 2, small.length));
        assertEquals(7L, ((CreditsMessage) next()).credits);
    }

    @Test
    public void framesOfUnknownTypeAreDroppedAndTheLinkStays() throws Exception {
        // An unknown request number, an unknown type, an unknown notification code and a non-JSON
        // body all come before a valid credits frame.
        CreditsMessage credits = new CreditsMessage();
        credits.type = 11;
        credits.credits = 5L;
        serverSends(frame("{\"request\":200}"), frame("{\"type\":99}"), frame("{\"category\":0,\"code\":999}"),
                frame("not json"), frame(toJson(credits)));

        assertEquals(5L, ((CreditsMessage) next()).credits);
        // Only the credits frame reached a hook, and states stays empty, so the link never
        // dropped.
        assertTrue(received.isEmpty());
        assertTrue(states.isEmpty());
    }

    @Test
    public void aLengthOfZeroDropsTheLinkAndTheClientReconnects() throws Exception {
        // Four zero bytes form a header with length 0.
        serverSends(new byte[4]);

        assertEquals(ConnectionState.DISCONNECTED, states.poll(5, TimeUnit.SECONDS));
        // -1 is end of stream, showing that the client closed its end of the socket.
        assertEquals(-1, peer.getInputStream().read());
        peer.close();
        // Nothing in the test calls connect again; the client opens a new socket by itself, and it
        // is accepted here.
        peer = server.accept();
        peer.setSoTimeout(5000);
        assertEquals(ConnectionState.CONNECTED, states.poll(5, TimeUnit.SECONDS));
    }
}
