/*
 * Requests a game config, optionally narrowed to one session, with request code 6 and an optional
 * compression mode.
 */
package app.match.sync;

import app.messages.CodeRequestMessage;
import game.service.CompressionType;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class GameSessionRequest extends CodeRequestMessage {
    public String gameConfigId;
    public String gameSessionId;
    public CompressionType compression;

    public GameSessionRequest() {
        super(6);
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);
        codec.writeValue("gameConfigId", gameConfigId);
        // A null or empty session id is left off. read only assigns the field when the key exists,
        // so on a fresh object such a request reads back with gameSessionId still null.
        if (gameSessionId != null && !gameSessionId.isEmpty()) {
            codec.writeValue("gameSessionId", gameSessionId);
        }
        if (compression != CompressionType.none) {
            codec.writeValue("compression", compression.toString());
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
        if (reader.has("gameSessionId")) {
            gameSessionId = codec.readValue(String.class, null, reader.get("gameSessionId"));
        }
        compression = CompressionType.parseCompression(reader);
    }
}
