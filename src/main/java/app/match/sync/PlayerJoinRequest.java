/*
 * Sends a join for one player into a game session of a config, with request code 9. All three
 * fields are always written and always read.
 */
package app.match.sync;

import app.messages.CodeRequestMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class PlayerJoinRequest extends CodeRequestMessage {
    public String gameConfigId;
    public String gameSessionId;
    public long playerId;

    public PlayerJoinRequest() {
        super(9);
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);
        codec.writeValue("gameConfigId", gameConfigId);
        codec.writeValue("gameSessionId", gameSessionId);
        codec.writeValue("playerId", playerId);
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
        gameSessionId = codec.readValue(String.class, null, reader.get("gameSessionId"));
        // playerId is required on read: without the key, readValue returns null and the unboxing
        // throws NullPointerException.
        playerId = codec.readValue(long.class, null, reader.get("playerId")).longValue();
    }
}
