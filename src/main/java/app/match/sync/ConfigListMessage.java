/*
 * Carries two GameRoom lists, matchConfigs and sngConfigs, with a game config id and a compression
 * mode, on top of RequestOnlyMessage's status. write sends them as plain JSON. read checks the
 * compression first and, for zlib, decompresses the message before pulling both lists out through
 * readConfigs. Both directions skip the payload unless status is 1.
 */
package app.match.sync;

import app.game.GameRoom;
import app.messages.RequestOnlyMessage;
import game.service.CompressionType;
import java.util.ArrayList;
import java.util.List;
import codec.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Configs are exchanged only when status is 1.
 */
public final class ConfigListMessage extends RequestOnlyMessage {
    public List<GameRoom> matchConfigs;
    public List<GameRoom> sngConfigs;
    public String gameConfigId;
    public CompressionType compression;

    /**
     * Reads both lists from whichever JsonValue it is given, so the same code serves the raw
     * message and the inflated one. matchConfigs is looked up by name and sngConfigs through
     * reader.get, and both come down to the same key lookup.
     */
    public final void readConfigs(Json codec, JsonValue reader) {
        matchConfigs = (List) codec.readValue("matchConfigs", ArrayList.class, GameRoom.class, reader);
        sngConfigs = (List) codec.readValue(ArrayList.class, GameRoom.class, reader.get("sngConfigs"));
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);
        if (status == 1) {
            codec.writeValue("gameConfigId", gameConfigId);
            codec.writeValue("matchConfigs", matchConfigs, ArrayList.class, GameRoom.class);
            codec.writeValue("sngConfigs", sngConfigs, ArrayList.class, GameRoom.class);
            // Compression must be set whenever status is 1.
            codec.writeValue("compression", compression.toString());
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        if (status == 1) {
            gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
            compression = CompressionType.parseCompression(reader);
            if (compression == CompressionType.zlib) {
                // Compressed payloads are inflated before the configs are read
                JsonValue read = Codec.decompress(reader);
                readConfigs(codec, read);
            }
            else {
                readConfigs(codec, reader);
            }
        }
    }
}
