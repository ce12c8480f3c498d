/*
 * Message naming a game config and one of its sessions. The kind chosen at construction selects
 * only the message code.
 */
package app.protocol;

import app.messages.CodeMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class GameSessionMessage extends CodeMessage {
    public String gameConfigId;
    public String gameSessionId;
    public final int kind;

    public GameSessionMessage(int kind) {
        // Kind 1 sends code 4, and every other kind, 0 included, sends 20.
        super(kind == 1 ? 4 : 20);
        this.kind = kind;
    }

    @Override
    public final void write(Json codec) {
        // Both branches write the same two keys, so the kind does not change the JSON body. A kind
        // that needs other fields must get matching cases in both write and read.
        switch (kind) {
            case 0: {
                super.write(codec);
                codec.writeValue("gameConfigId", gameConfigId);
                codec.writeValue("gameSessionId", gameSessionId);
                break;
            }
            default: {
                super.write(codec);
                codec.writeValue("gameConfigId", gameConfigId);
                codec.writeValue("gameSessionId", gameSessionId);
                break;
            }
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        // read mirrors write field for field in every branch, reading gameConfigId before
        // gameSessionId.
        switch (kind) {
            case 0: {
                super.read(codec, reader);
                gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
                gameSessionId = codec.readValue(String.class, null, reader.get("gameSessionId"));
                break;
            }
            default: {
                super.read(codec, reader);
                gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
                gameSessionId = codec.readValue(String.class, null, reader.get("gameSessionId"));
                break;
            }
        }
    }
}
