package app.protocol;

import app.messages.StatusCodeMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class GameBetRequest extends StatusCodeMessage {
    public String gameConfigId;
    public long amount;
    public String gameSessionId;

    public GameBetRequest() {
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);
        // Both ids always travel, and amount only when the status is 1 (OK).
        codec.writeValue("gameConfigId", gameConfigId);
        codec.writeValue("gameSessionId", gameSessionId);

        if (status == 1) codec.writeValue("amount", amount);
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
        gameSessionId = codec.readValue(String.class, null, reader.get("gameSessionId"));

        // For any other status amount is forced to 0, so it never keeps a value from an earlier
        // decode.
        if (status == 1) amount = codec.readValue(Long.TYPE, null, reader.get("amount")).longValue();
        else amount = 0;
    }
}
