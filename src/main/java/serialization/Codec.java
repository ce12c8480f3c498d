package serialization;

import com.badlogic.gdx.utils.JsonValue;

/** Static helpers of the game-server message readers. */
public final class Codec {

    /** The int under key, or null when the key is missing or null. */
    public static Integer readOptionalInt(JsonValue reader, String key) {
        JsonValue value = reader.get(key);
        return value == null || value.isNull() ? null : Integer.valueOf(value.asInt());
    }
}
