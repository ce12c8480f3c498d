/*
 * Converts one finished game, and each player's result in it, to and from JSON with libGDX Json.
 * Keys are short: ts, mod, var and players for the game, and clid, award, score, rank, name and
 * type for each player. The int fields mode and type are written through EnumMappings.logMessage.
 * They are read back as an index matched against IntArrays, and an index with no match throws
 * IllegalArgumentException.
 */
package app.jalnerex;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.compat.EnumMappings;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import util.IntArrays;
import app.rules.Region;

public final class HistoryEntry implements Json.Serializable {

    public Date timestamp;
    public int mode;
    public Region variant;
    public List<PlayerResult> players;

    public HistoryEntry() {
    }

    public static final class PlayerResult implements Json.Serializable {

        public long clientId;
        public long award;
        public int score;
        public int rank;
        public String playerName;
        public int type;

        public PlayerResult() {
        }

        @Override
        public final void write(Json h) {
            h.writeValue("clid", clientId);
            h.writeValue("award", award);
            h.writeValue("score", score);
            h.writeValue("rank", rank);
            h.writeValue("name", playerName);
            EnumMappings.logMessage(type, h, "type");
        }

        @Override
        public final void read(Json h, JsonValue r) {
            // clid is looked up by name on r. The remaining keys are read from the child values
            // returned by r.get(key).
            clientId = (Long) h.readValue("clid", long.class, (Class) null, r);
            award = h.readValue(long.class, null, r.get("award")).longValue();
            score = h.readValue(int.class, null, r.get("score")).intValue();
            rank = h.readValue(int.class, null, r.get("rank")).intValue();
            playerName = h.readValue(String.class, null, r.get("name"));
            int typeIdx = h.readValue(int.class, null, r.get("type")).intValue();
            // Scans the values of IntArrays.values(5) for the one whose ordinal equals the stored
            // index.
            for (int value : IntArrays.values(5)) {
                if (IntArrays.ordinal(value) == typeIdx) {
                    type = value;
                    return;
                }
            }
            throw new IllegalArgumentException("" + typeIdx);
        }
    }

    @Override
    public final void write(Json h) {
        // timestamp and variant must be non-null here, because getTime and id are read from them
        // directly.
        h.writeValue("ts", timestamp.getTime());
        EnumMappings.logMessage(mode, h, "mod");
        h.writeValue("var", variant.id);
        h.writeValue("players", players, ArrayList.class, PlayerResult.class);
    }

    @Override
    public final void read(Json h, JsonValue r) {
        timestamp = new Date(((Long) h.readValue("ts", long.class, (Class) null, r)).longValue());
        int modeIdx = h.readValue(int.class, null, r.get("mod")).intValue();
        for (int value : IntArrays.values(4)) {
            if (IntArrays.ordinal(value) == modeIdx) {
                mode = value;
                // variant and players are read only after the mode index matches; an unmatched
                // mode throws before they are read.
                int variantIdx = h.readValue(int.class, null, r.get("var")).intValue();
                variant = Region.fromId(variantIdx);
                players = (List) h.readValue(ArrayList.class, PlayerResult.class, r.get("players"));
                return;
            }
        }
        throw new IllegalArgumentException(String.valueOf(modeIdx));
    }
}
