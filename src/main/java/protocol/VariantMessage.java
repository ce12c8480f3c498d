package protocol;

import app.compat.EnumMappings;
import app.messages.MessageType;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Base of the game server's replies to plugin requests. type is the request replied to, 1
 * Announce to 19 ServerNotification (EnumMappings.messageTypeName), sent under "request" as
 * EnumMappings.toRawValue(type). status is 1 OK or 2 Error (wire 0 or 1); only an OK reply carries
 * the subclass's data.
 */
public abstract class VariantMessage implements MessageType {
    public int type;
    public int status = 1;

    @Override
    public void write(Json json) {
        json.writeValue("request", EnumMappings.toRawValue(type));
        EnumMappings.logMessage(status, json, "status");
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        type = typeOf(json.readValue("request", int.class, jsonData));
        status = EnumMappings.toAltValue(json.readValue("status", int.class, jsonData));
    }

    /** The type whose wire number is raw, or 0 for none. */
    public static int typeOf(int raw) {
        for (int type : EnumMappings.alternateValues()) {
            if (EnumMappings.toRawValue(type) == raw) {
                return type;
            }
        }
        return 0;
    }
}
