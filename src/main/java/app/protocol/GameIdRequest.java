/*
 * Request naming one game by id; the kind chosen at construction decides the message code and the
 * JSON key for the id. Kind 0 stores the id under gsid, and every other kind uses gameConfigId, so
 * those kinds differ only in the code they send.
 */
package app.protocol;

import app.messages.CodeMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class GameIdRequest extends CodeMessage {
    public String gameConfigId;
    public final int kind;

    public GameIdRequest(int kind) {
        // Kind 1 gives code 15, 2 gives 12, 3 gives 11, 4 gives 6, and anything else, kind 0
        // included, gives 9. For example, new GameIdRequest(4) sends code 6 and writes
        // gameConfigId through the default branch.
        super(kind == 1 ? 15 : (kind == 2 ? 12 : ((kind == 3 ? 11 : (kind == 4 ? 6 : 9)))));
        this.kind = kind;
    }

    @Override
    public final void write(Json codec) {
        switch (kind) {
            case 0: {
                super.write(codec);
                // Only kind 0 uses the gsid key, and read mirrors it, so a message written with
                // kind 0 and read with another kind loses the id.
                codec.writeValue("gsid", gameConfigId);
                break;
            }
            case 1: {
                super.write(codec);
                codec.writeValue("gameConfigId", gameConfigId);
                break;
            }
            case 2: {
                super.write(codec);
                codec.writeValue("gameConfigId", gameConfigId);
                break;
            }
            case 3: {
                super.write(codec);
                codec.writeValue("gameConfigId", gameConfigId);
                break;
            }
            default: {
                super.write(codec);
                codec.writeValue("gameConfigId", gameConfigId);
                break;
            }
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        switch (kind) {
            case 0: {
                super.read(codec, reader);
                gameConfigId = codec.readValue(String.class, null, reader.get("gsid"));
                break;
            }
            case 1: {
                super.read(codec, reader);
                gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
                break;
            }
            case 2: {
                super.read(codec, reader);
                gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
                break;
            }
            case 3: {
                super.read(codec, reader);
                gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
                break;
            }
            // Kind 4 and any unlisted kind decode here.
            default: {
                super.read(codec, reader);
                gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
                break;
            }
        }
    }
}
