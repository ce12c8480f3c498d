/*
 * Delivers a batch of match entries for a game config. RequestBatch holds a list of
 * PlayerMatchEntry under "in" and a list of StatusResponse under "out". At status 1, the outer
 * message writes the batch through the batch's own write and always names the compression. read
 * checks the compression first and, for zlib, decompresses and reads the result as the batch
 * itself. PlayerMatchEntry is the shared entry shape, and StatusResponse extends it with a status
 * that is mapped to and from a wire code.
 */
package app.match.sync;

import app.compat.EnumMappings;
import app.messages.RequestOnlyMessage;
import util.IntArrays;
import game.service.CompressionType;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import codec.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * All payload fields are exchanged only when status is 1.
 */
public final class RequestsMessage extends RequestOnlyMessage {
    public String gameConfigId;
    public CompressionType compression;
    public RequestBatch requests;

    @Override
    public final void write(Json codec) {
        super.write(codec);
        if (status == 1) {
            codec.writeValue("gameConfigId", gameConfigId);
            // requests is written with no declared type. Because RequestBatch implements
            // Json.Serializable, the codec calls its write to fill the object.
            codec.writeValue("requests", requests);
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
                // Compressed payloads are inflated before the batch is read
                JsonValue read = Codec.decompress(reader);
                // The inflated value is the batch object itself, while the plain path reads the
                // batch from the "requests" key.
                requests = (RequestBatch) codec.readValue(RequestBatch.class, null, read);
            }
            else {
                requests = (RequestBatch) codec.readValue(RequestBatch.class, null, reader.get("requests"));
            }
        }
    }

    public static final class RequestBatch implements Json.Serializable {
        public List<PlayerMatchEntry> in;
        public List<StatusResponse> out;

        /**
         * Both lists start empty, so a new batch can be written without null lists.
         */
        public RequestBatch() {
            in = new ArrayList<PlayerMatchEntry>();
            out = new ArrayList<StatusResponse>();
        }

        @Override
        public final void write(Json codec) {
            codec.writeValue("in", in, ArrayList.class, PlayerMatchEntry.class);
            codec.writeValue("out", out, ArrayList.class, StatusResponse.class);
        }

        @Override
        public final void read(Json codec, JsonValue reader) {
            in = (List) codec.readValue("in", ArrayList.class, PlayerMatchEntry.class, reader);
            out = (List) codec.readValue(ArrayList.class, StatusResponse.class, reader.get("out"));
        }
    }

    public static final class StatusResponse extends PlayerMatchEntry {
        public int status;

        @Override
        public final void write(Json codec) {
            super.write(codec);
            // status goes out through EnumMappings.logMessage after the base entry fields, in the
            // same object.
            EnumMappings.logMessage(status, codec, "status");
        }

        @Override
        public final void read(Json codec, JsonValue reader) {
            super.read(codec, reader);
            final int i = codec.readValue(int.class, null, reader.get("status")).intValue();
            // Map the wire code back to its status constant
            final int[] codes = IntArrays.values(4);
            final int length = codes.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    // An ordinal that matches no candidate from IntArrays.values(4) fails the read
                    // with the code as the message. By then the base fields are already set.
                    throw new IllegalArgumentException("" + i);
                }
                final int n = codes[index];
                if (IntArrays.ordinal(n) == i) {
                    status = n;
                    break;
                }
                ++index;
            }
        }
    }

    /**
     * The shared entry shape. It is non-final so that StatusResponse can append its status after
     * these fields. gameSessionId travels under "gsid".
     */
    public static class PlayerMatchEntry implements Json.Serializable {
        public long playerId;
        public String gameSessionId;
        public String playerName;
        public int playerRank;
        public long matchId;
        public int configId;
        public int level;
        public Date created;
        public long entryFee;

        @Override
        public void write(Json codec) {
            codec.writeValue("playerId", playerId);
            codec.writeValue("gsid", gameSessionId);
            codec.writeValue("playerName", playerName);
            codec.writeValue("playerRank", playerRank);
            codec.writeValue("matchId", matchId);
            codec.writeValue("configId", configId);
            codec.writeValue("level", level);
            // created must be non-null before write. It goes out as epoch milliseconds, and read
            // rebuilds it with new Date; for example, 1500 becomes a Date 1500 ms past the epoch.
            codec.writeValue("created", created.getTime());
            codec.writeValue("entryFee", entryFee);
        }

        @Override
        public void read(Json codec, JsonValue reader) {
            // playerId is read by name and cast to Long before unboxing. Every numeric field here
            // is required and throws on a missing key.
            playerId = (Long) codec.readValue("playerId", long.class, reader);
            gameSessionId = (String) codec.readValue(String.class, null, reader.get("gsid"));
            playerName = (String) codec.readValue(String.class, null, reader.get("playerName"));
            playerRank = codec.readValue(int.class, null, reader.get("playerRank")).intValue();
            matchId = codec.readValue(long.class, null, reader.get("matchId")).longValue();
            configId = codec.readValue(int.class, null, reader.get("configId")).intValue();
            level = codec.readValue(int.class, null, reader.get("level")).intValue();
            created = new Date(codec.readValue(long.class, null, reader.get("created")).longValue());
            entryFee = codec.readValue(long.class, null, reader.get("entryFee")).longValue();
        }
    }
}
