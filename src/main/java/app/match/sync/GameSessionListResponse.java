/*
 * Lists game sessions for a config. The outer message writes the optional gameConfigId and
 * gameSessionId whenever they are set and, at status 1, the games list and the compression. On
 * read, a zlib payload is decompressed and the result is read directly as the list. Each
 * GameSessionInfo serializes one session with its GamePlayer entries and maps gameState to and
 * from a wire code.
 */
package app.match.sync;

import app.compat.EnumMappings;
import app.messages.RequestOnlyMessage;
import util.IntArrays;
import game.service.CompressionType;
import java.util.ArrayList;
import java.util.List;
import codec.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Games and compression are written and read only when status is 1.
 */
public final class GameSessionListResponse extends RequestOnlyMessage {
    public String gameConfigId;
    public String gameSessionId;
    public CompressionType compression;
    public List<GameSessionInfo> games;

    @Override
    public final void write(Json codec) {
        super.write(codec);
        // Null ids are left off, and read only assigns keys that exist, so an absent id stays null
        // instead of being read as something else.
        if (gameConfigId != null) {
            codec.writeValue("gameConfigId", gameConfigId);
        }
        if (gameSessionId != null) {
            codec.writeValue("gameSessionId", gameSessionId);
        }
        // Compression must be set whenever status is 1, since toString is called on it.
        if (status == 1) {
            // games is written with ArrayList as the list type and GameSessionInfo as the element
            // type, so each element goes through its own write.
            codec.writeValue("games", games, ArrayList.class, GameSessionInfo.class);
            codec.writeValue("compression", compression.toString());
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        if (reader.has("gameConfigId")) {
            gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
        }
        if (reader.has("gameSessionId")) {
            gameSessionId = codec.readValue(String.class, null, reader.get("gameSessionId"));
        }
        if (status == 1) {
            compression = CompressionType.parseCompression(reader);
            if (compression == CompressionType.zlib) {
                // Compressed payloads are inflated before the list is read
                JsonValue read = Codec.decompress(reader);
                // Here the decompressed value itself is the list, whereas the uncompressed path
                // first looks up the "games" key.
                games = (List) codec.readValue(ArrayList.class, GameSessionInfo.class, read);
            }
            else {
                JsonValue root = reader.get("games");
                games = (List) codec.readValue(ArrayList.class, GameSessionInfo.class, root);
            }
        }
    }

    /**
     * One session entry. Some wire keys differ from the field names: gameSessionId goes as
     * "gameSessId" and won as "isWon", so write and read must change together when a key is
     * renamed.
     */
    public static final class GameSessionInfo implements Json.Serializable {
        public String gameSessionId;
        public boolean won;
        public long matchId;
        public int matchConfigId;
        public List<GamePlayer> players;
        public long current;
        public long canBeNudgedPlayer;
        public int turnExpiration;
        public long entryFee;
        public int level;
        public int round;
        public int gameState;

        @Override
        public final void write(Json codec) {
            codec.writeValue("gameSessId", gameSessionId);
            codec.writeValue("isWon", won);
            codec.writeValue("matchId", matchId);
            codec.writeValue("current", current);
            codec.writeValue("canBeNudgedPlayer", canBeNudgedPlayer);
            codec.writeValue("entryFee", entryFee);
            codec.writeValue("level", level);
            codec.writeValue("round", round);
            codec.writeValue("matchConfigId", matchConfigId);
            codec.writeValue("turnExpiration", turnExpiration);
            // gameState is handed to EnumMappings.logMessage rather than written directly. read
            // expects an int code under the same key and matches it back through IntArrays.
            EnumMappings.logMessage(gameState, codec, "gameState");
            codec.writeValue("players", players, ArrayList.class, GamePlayer.class);
        }

        @Override
        public final void read(Json codec, JsonValue reader) {
            gameSessionId = (String) codec.readValue("gameSessId", String.class, reader);
            // The primitive fields are required: a missing key makes readValue return null, and
            // unboxing that null throws NullPointerException.
            won = codec.readValue(boolean.class, null, reader.get("isWon")).booleanValue();
            matchId = codec.readValue(long.class, null, reader.get("matchId")).longValue();
            current = codec.readValue(long.class, null, reader.get("current")).longValue();
            canBeNudgedPlayer = codec.readValue(long.class, null, reader.get("canBeNudgedPlayer")).longValue();
            entryFee = codec.readValue(long.class, null, reader.get("entryFee")).longValue();
            level = codec.readValue(int.class, null, reader.get("level")).intValue();
            round = codec.readValue(int.class, null, reader.get("round")).intValue();
            matchConfigId = codec.readValue(int.class, null, reader.get("matchConfigId")).intValue();
            turnExpiration = codec.readValue(int.class, null, reader.get("turnExpiration")).intValue();
            final int i = codec.readValue(int.class, null, reader.get("gameState")).intValue();
            // Map the wire code back to its game state constant
            final int[] codes = IntArrays.values(4);
            final int length = codes.length;
            int index = 0;
            while (true) {
                // No candidate from IntArrays.values(4) has this ordinal, so the unknown code
                // fails the read with its number as the message; for example, a code of 9 that
                // matches nothing gives "9".
                if (index >= length) {
                    throw new IllegalArgumentException("" + i);
                }
                final int n = codes[index];
                if (IntArrays.ordinal(n) == i) {
                    gameState = n;
                    // players is only read after gameState matches, so a bad state code aborts the
                    // read before the player list is touched.
                    players = (List) codec.readValue(ArrayList.class, GamePlayer.class, reader.get("players"));
                    break;
                }
                ++index;
            }
        }
    }

    /**
     * One player in a session. playerId travels under the key "cid"; the other fields travel under
     * their own names.
     */
    public static final class GamePlayer implements Json.Serializable {
        public long playerId;
        public String name;
        public int rank;

        @Override
        public final void write(Json codec) {
            codec.writeValue("name", name);
            codec.writeValue("cid", playerId);
            codec.writeValue("rank", rank);
        }

        @Override
        public final void read(Json codec, JsonValue reader) {
            name = (String) codec.readValue("name", String.class, reader);
            playerId = codec.readValue(long.class, null, reader.get("cid")).longValue();
            rank = codec.readValue(int.class, null, reader.get("rank")).intValue();
        }
    }
}
