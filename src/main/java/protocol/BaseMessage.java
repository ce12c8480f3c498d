package protocol;

import app.compat.EnumMappings;
import app.messages.MessageType;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Base of the client's plugin requests to the game server. type runs from 1 GameData to 17
 * ReadyToAsyncGame (EnumMappings.messageTypeName(type + 1)) and goes out under "request" as its
 * wire number (EnumMappings.toPublicValue).
 */
public abstract class BaseMessage implements MessageType {
    public int type;

    public BaseMessage(int type) {
        this.type = type;
    }

    @Override
    public void write(Json json) {
        json.writeValue("request", EnumMappings.toPublicValue(type));
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        type = EnumMappings.toProtocolValue(json.readValue("request", int.class, jsonData));
    }
}
