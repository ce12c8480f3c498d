/*
 * Builds one of three session requests for a game config, chosen by the variant given to the
 * constructor. The variant fixes the request code passed to CodeRequestMessage and the shape of
 * payload: variants 0 and 1 carry one session id string under "gameSessionId", and any other
 * variant carries a list of strings under "gameSessions". write and read switch on the same
 * variant, so a message must be read with the variant it was written with.
 */
package app.match.sync;

import app.messages.CodeRequestMessage;
import java.util.ArrayList;
import java.util.List;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class GameSessionMessage extends CodeRequestMessage {
    public String gameConfigId;
    public Object payload;
    public final int variant;

    public GameSessionMessage(final int n) {
        // The message type depends on the variant
        super(n == 1 ? 11 : n == 2 ? 8 : 10);
        variant = n;
    }

    @Override
    public final void write(Json codec) {
        final int variant = this.variant;
        switch (variant) {
            default: {
                super.write(codec);
                codec.writeValue("gameConfigId", gameConfigId);
                // payload must be a List here and a String in cases 0 and 1; the casts throw
                // ClassCastException when it holds the other type.
                codec.writeValue("gameSessions", (List)payload, ArrayList.class, String.class);
                return;
            }
            case 1: {
                super.write(codec);
                codec.writeValue("gameConfigId", gameConfigId);
                codec.writeValue("gameSessionId", (String)payload);
                return;
            }
            case 0: {
                super.write(codec);
                codec.writeValue("gameConfigId", gameConfigId);
                codec.writeValue("gameSessionId", (String)payload);
                return;
            }
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        final int variant = this.variant;
        switch (variant) {
            default: {
                super.read(codec, reader);
                gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
                payload = (List) codec.readValue(ArrayList.class, String.class, reader.get("gameSessions"));
                return;
            }
            case 1: {
                super.read(codec, reader);
                gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
                payload = (String) codec.readValue(String.class, null, reader.get("gameSessionId"));
                return;
            }
            case 0: {
                super.read(codec, reader);
                gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
                payload = (String) codec.readValue(String.class, null, reader.get("gameSessionId"));
                return;
            }
        }
    }
}
