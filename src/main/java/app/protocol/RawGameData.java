package app.protocol;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import app.messages.StatusCodeMessage;

/**
 * Holds the game data as an undecoded JsonValue, so its structure is not mapped to a type
 * here. It is present only when the status is 1 (OK).
 */
public final class RawGameData extends StatusCodeMessage {
    public String gameConfigId;
    public JsonValue data;

    @Override
    public void write(Json co) {
        super.write(co);
        if (this.status == 1) {
            co.writeValue("gameConfigId", this.gameConfigId);
            co.writeValue("data", this.data);
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        if (this.status == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            this.data = (JsonValue) co.readValue(JsonValue.class, null, m.get("data"));
        }
    }
}
