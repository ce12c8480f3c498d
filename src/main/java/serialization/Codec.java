package serialization;

import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonValue;

/** Static helpers of the game-server message readers. */
public final class Codec {

    /** The int under key, or null when the key is missing or null. */
    public static Integer readOptionalInt(JsonValue reader, String key) {
        JsonValue value = reader.get(key);
        return value == null || value.isNull() ? null : Integer.valueOf(value.asInt());
    }

    /** The auth token as the login messages carry it on the wire (Base64 of its UTF-8 bytes); null stays null. */
    public static String encode(String token) {
        return token == null ? null : Base64Coder.encodeString(token);
    }

    public static String decode(String wire) {
        return wire == null ? null : Base64Coder.decodeString(wire);
    }
}
