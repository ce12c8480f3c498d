package codec;

import app.net.message.AnswerMessage;
import app.net.message.ChatNotificationMessage;
import app.net.message.FriendNotificationMessage;
import app.net.message.GiftNotificationMessage;
import app.net.message.HeartbeatMessage;
import app.net.message.PlayersMessage;
import app.net.message.RankNotificationMessage;
import app.net.message.ResultMessage;
import app.net.message.RoomNotificationMessage;
import app.net.message.SessionCheckMessage;
import app.net.message.SessionNotificationMessage;
import app.net.message.TaskNotificationMessage;
import app.net.message.VariationMessage;
import app.p2p.SyncMessage;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.StreamUtils;
import game.service.EnumMappers;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.InflaterInputStream;
import json.JsonArrayAlt;
import json.JsonArrayValue;
import json.JsonObjectAlt;
import json.JsonObjectValue;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Static helpers of the message readers: zlib-compressed bodies, dates, the peer frames' length
 * prefix and JSON, and the loose preference values.
 */
public final class Codec {

    /**
     * The body of a reply sent with "compression":"zlib": its "data" entry holds the base64 text of
     * the zlib-deflated UTF-8 JSON, which is parsed and returned.
     */
    public static JsonValue decompress(JsonValue reply) {
        byte[] deflated = Base64Coder.decode(reply.getString("data"));
        InflaterInputStream input = new InflaterInputStream(new ByteArrayInputStream(deflated));
        try {
            return new JsonReader().parse(new String(StreamUtils.copyStreamToByteArray(input), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new SerializationException(e);
        } finally {
            StreamUtils.closeQuietly(input);
        }
    }

    /** Reads a date in the form the leaderboard requests write, yyyy-MM-dd'T'HH:mm:ss.SSSZ. */
    public static Date parseDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).parse(text);
        } catch (ParseException e) {
            throw new SerializationException(e);
        }
    }

    /** A peer frame's JSON, or null when it doesn't parse. */
    public static JsonValue parse(byte[] frame) {
        try {
            return new JsonReader().parse(new String(frame, StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** The 4-byte big-endian length that precedes each frame. */
    public static int readLength(byte[] prefix) {
        return ((prefix[0] & 0xFF) << 24) | ((prefix[1] & 0xFF) << 16) | ((prefix[2] & 0xFF) << 8) | (prefix[3] & 0xFF);
    }

    /** The peer message named by "msg_type", read from the frame, or null for an unknown type or a bad frame. */
    public static SyncMessage decodeMessage(JsonValue frame) {
        try {
            SyncMessage message;
            switch (EnumMappers.toEventCode(frame.getInt("msg_type"))) {
                case 1: message = new HeartbeatMessage(); break;
                case 2: message = new VariationMessage(); break;
                case 3: message = new AnswerMessage(); break;
                case 4: message = new PlayersMessage(); break;
                case 5: message = new ResultMessage(); break;
                case 6: message = new SessionCheckMessage(); break;
                case 7: message = new TaskNotificationMessage(); break;
                case 8: message = new ChatNotificationMessage(); break;
                case 9: message = new FriendNotificationMessage(); break;
                case 10: message = new GiftNotificationMessage(); break;
                case 11: message = new RoomNotificationMessage(); break;
                case 12: message = new RankNotificationMessage(); break;
                case 13: message = new SessionNotificationMessage(); break;
                default: return null;
            }
            message.read(new Json(), frame);
            return message;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String asString(Object value, String defaultValue) {
        return value instanceof String ? (String) value : defaultValue;
    }

    public static Long asLong(Object value, Long defaultValue) {
        return value instanceof Number ? Long.valueOf(((Number) value).longValue()) : defaultValue;
    }

    public static Boolean asBoolean(Object value, Boolean defaultValue) {
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static Integer asInteger(Object value) {
        return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : null;
    }

    /** Parses a JSON array from text; an empty array when the text is missing or not an array. */
    public static JsonArrayValue asJsonArray(String text) {
        if (text != null) {
            try {
                return new JsonArrayAlt(new JSONArray(text));
            } catch (JSONException e) {
                // falls through to an empty array
            }
        }
        return JsonArrayAlt.create();
    }

    /** Parses a JSON object from text; when it is missing or not an object, an empty one if create is set, else null. */
    public static JsonObjectValue asJsonObject(String text, boolean create) {
        JsonObjectAlt object = text == null ? null : JsonObjectAlt.parse(text);
        return object == null && create ? JsonObjectAlt.create() : object;
    }
}
