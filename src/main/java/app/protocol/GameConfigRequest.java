package app.protocol;

import app.messages.StatusCodeMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * gameConfigId travels only when the status is 1 (OK). Otherwise it is neither written nor read.
 */
public final class GameConfigRequest extends StatusCodeMessage {
    public String gameConfigId;

    public GameConfigRequest() {
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);

        if (status == 1) codec.writeValue("gameConfigId", gameConfigId);
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);

        if (status == 1) gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
    }
}
