/*
 * Round-trips peer sync messages through the length-prefixed wire frame and checks that each
 * decodes into its own class with its header, device path and body intact. frame builds the bytes,
 * stamped fills a fixed header, read splits and decodes a frame, and assertSameHeader compares the
 * result; a second test feeds bad JSON straight to Codec.
 */
package codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import app.net.message.AnswerMessage;
import app.net.message.TaskNotificationMessage;
import app.p2p.DeviceInfo;
import app.p2p.DeviceManager;
import app.p2p.SyncMessage;
import gamemessages.GameStateMessage;

/**
 * Nearby play: a SyncMessage as Transport.send writes it and BluetoothConnection frames it, read
 * back as BluetoothConnection's reader does (Codec.readLength, parse, decodeMessage).
 */
public class PeerFramesTest {

    @Before
    public void setUp() {
        // Codec runs here without a libGDX backend, so Gdx.app is a dynamic proxy: getType answers
        // WebGL and every other Application method answers null.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] {Application.class},
                (proxy, method, args) -> method.getName().equals("getType") ? Application.ApplicationType.WebGL : null);
    }

    static byte[] frame(SyncMessage message) {
        // The body is the message as strict JSON with quoted keys, encoded as UTF-8.
        byte[] body = new Json(JsonWriter.OutputType.json).toJson(message).getBytes(StandardCharsets.UTF_8);
        // ByteBuffer writes the int big-endian, so a 100-byte body gives a 104-byte frame starting
        // 00 00 00 64.
        return ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array();
    }

    /** Reads one frame the way BluetoothConnection.ReadThread and its handler do. */
    static SyncMessage read(byte[] frame) {
        int length = Codec.readLength(Arrays.copyOfRange(frame, 0, 4));
        // The prefix read back must equal the body length, meaning everything after the first four
        // bytes.
        assertEquals(frame.length - 4, length);
        return Codec.decodeMessage(Codec.parse(Arrays.copyOfRange(frame, 4, 4 + length)));
    }

    /**
     * Gives every message the same header and a one-device path with a single Bluetooth adapter,
     * so the decoded copy can be checked against fixed values.
     */
    static <T extends SyncMessage> T stamped(T message) {
        message.timestamp = 1700000000123L;
        message.uuid = "3f1c-uuid";
        DeviceInfo device = new DeviceInfo();
        device.udid = "device-a";
        DeviceInfo.AdapterInfo adapter = new DeviceInfo.AdapterInfo();
        adapter.type = DeviceManager.AdapterType.Bluetooth;
        adapter.name = "Phone A";
        adapter.address = "00:11:22:33:44:55";
        device.adapters = new ArrayList<>(Arrays.asList(adapter));
        message.path = new ArrayList<>(Arrays.asList(device));
        return message;
    }

    static void assertSameHeader(SyncMessage sent, SyncMessage got) {
        assertEquals(sent.getClass(), got.getClass());
        assertEquals(Arrays.asList(sent.type, sent.timestamp, sent.uuid), Arrays.asList(got.type, got.timestamp, got.uuid));
        // The path is compared with the values stamped sets, not with sent, so this checks that
        // the device and adapter fields survived decoding.
        DeviceInfo.AdapterInfo adapter = got.path.get(0).adapters.get(0);
        assertEquals(Arrays.asList("device-a", DeviceManager.AdapterType.Bluetooth, "Phone A", "00:11:22:33:44:55"),
                Arrays.asList(got.path.get(0).udid, adapter.type, adapter.name, adapter.address));
    }

    @Test
    public void peerMessagesReadBackIntoTheirClasses() {
        AnswerMessage answer = stamped(new AnswerMessage());
        answer.answer = 2;
        AnswerMessage answer2 = (AnswerMessage) read(frame(answer));
        assertSameHeader(answer, answer2);
        assertEquals(2, answer2.answer);

        // game-started carries the in-game event, decoded through NotificationDecoder; its long
        // session id gives a length prefix that uses three bytes.
        TaskNotificationMessage started = stamped(new TaskNotificationMessage());
        started.notification = new GameStateMessage();
        // 70000 one-byte UTF-8 characters push the body past 65535 bytes, beyond what two bytes
        // can count.
        char[] id = new char[70000];
        Arrays.fill(id, 'g');
        started.notification.gameSessionId = new String(id);
        started.notification.gameModId = 3;
        started.notification.curPlayerId = 9L;
        started.notification.players = new ArrayList<>();
        TaskNotificationMessage started2 = (TaskNotificationMessage) read(frame(started));
        assertSameHeader(started, started2);
        // The decoded notification's type must come out as 3, although the test never sets it on
        // the sent one.
        assertEquals(Arrays.asList(3, started.notification.gameSessionId, 3, 9L), Arrays.asList(started2.notification.type,
                started2.notification.gameSessionId, started2.notification.gameModId, started2.notification.curPlayerId));
    }

    @Test
    public void unknownTypesAndBadFramesGiveNothing() {
        // An unknown msg_type, then a missing msg_type, then truncated JSON: the first two parse
        // but decode to null, and the last already fails in parse, which returns null rather than
        // throwing.
        assertNull(Codec.decodeMessage(Codec.parse("{\"msg_type\":7,\"msg_time\":1,\"msg_uuid\":\"u\"}".getBytes(StandardCharsets.UTF_8))));
        assertNull(Codec.decodeMessage(Codec.parse("{\"msg_time\":1}".getBytes(StandardCharsets.UTF_8))));
        assertNull(Codec.parse("{\"msg_type\":".getBytes(StandardCharsets.UTF_8)));
    }
}
