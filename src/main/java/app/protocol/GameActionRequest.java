/*
 * One request class serves several game actions, picked by the immutable kind given to the
 * constructor. The kind fixes the message code passed to CodeMessage and which JSON fields write
 * and read handle after the inherited ones. gameConfigId is shared by all kinds, while payload
 * changes type with the kind.
 */
package app.protocol;

import app.messages.CodeMessage;
import game.service.CompressionType;
import game.service.LoginProvider;
import serialization.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.List;

/**
 * The runtime type of payload depends on kind: kind 0 holds a JsonValue for filters, kind 1 a
 * CompressionType, kind 2 a List of Long player ids, and any other kind a LoginProvider.
 */
public final class GameActionRequest extends CodeMessage {
    public String gameConfigId;
    public Object payload;
    public final int kind;

    public GameActionRequest(int kind) {
        // Kind 1 maps to code 21, kind 2 to 13, kind 3 to 25, and every other value, including 0,
        // to 8.
        super(1 == kind ? 21 : (2 == kind ? 13 : (3 == kind ? 25 : 8)));
        // The default payload only suits kind 1; for other kinds the caller must set a payload of
        // the kind's type before write, because write casts it to that type.
        payload = CompressionType.none;
        this.kind = kind;
    }

    @Override
    public final void write(Json codec) {
        switch (kind) {
            case 0: {
                super.write(codec);
                codec.writeValue("gameConfigId", gameConfigId);
                codec.writeValue("filters", (JsonValue) payload);
                break;
            }
            case 1: {
                super.write(codec);
                codec.writeValue("gameConfigId", gameConfigId);
                CompressionType aCompression = (CompressionType) payload;
                // A none compression is left out of the JSON; read recovers the value through
                // CompressionType.parseCompression, which is given the whole message object.
                if (aCompression != CompressionType.none) codec.writeValue("compression", aCompression.toString());
                break;
            }
            case 2: {
                super.write(codec);
                codec.writeValue("gameConfigId", gameConfigId);
                codec.writeValue("playerIds", (List) payload, ArrayList.class, Long.class);
                break;
            }
            // Kind 3 and any kind other than 0, 1 and 2 land here. gameConfigId then carries the
            // token text, encoded with Codec.encode on write and restored with Codec.decode on
            // read, and no gameConfigId key is written.
            default: {
                super.write(codec);
                codec.writeValue("provider", ((LoginProvider) payload).code);
                codec.writeValue("token", Codec.encode(gameConfigId));
                break;
            }
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        switch (kind) {
            case 0: {
                super.read(codec, reader);
                gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
                payload = codec.readValue(JsonValue.class, null, reader.get("filters"));
                break;
            }
            case 1: {
                super.read(codec, reader);
                gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
                payload = CompressionType.parseCompression(reader);
                break;
            }
            case 2: {
                super.read(codec, reader);
                gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
                payload = codec.readValue(ArrayList.class, Long.class, reader.get("playerIds"));
                break;
            }
            default: {
                super.read(codec, reader);
                // provider travels as the LoginProvider's int code and is turned back with
                // LoginProvider.fromCode.
                payload = LoginProvider.fromCode(codec.readValue(Integer.TYPE, null, reader.get("provider")).intValue());
                gameConfigId = Codec.decode(codec.readValue(String.class, null, reader.get("token")));
                break;
            }
        }
    }
}
