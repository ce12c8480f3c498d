package app.protocol;

import codec.MessageCodec;
import codec.MessageReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import app.messages.StatusCodeMessage;

/**
 * Statistics for one player in one game config. The payload fields exist only when code is 1. For
 * any other code, only the inherited status fields are read and written, and these fields keep
 * whatever they held.
 */
public final class PlayerStatistics extends StatusCodeMessage {
    /**
     * Score summary as three ints under the keys "min", "max" and "avg".
     */
    public static final class Scores implements MessageCodec.Fields {
        public int min;
        public int max;
        public int avg;

        @Override
        public void writeFields(MessageCodec co) {
            co.writeValue(this.min, "min");
            co.writeValue(this.max, "max");
            co.writeValue(this.avg, "avg");
        }

        @Override
        public void readFields(MessageCodec co, MessageReader m) {
            this.min = ((Integer) androidx.work.a_2.k(co, m, "min", Integer.TYPE, null)).intValue();
            this.max = ((Integer) co.readValue(Integer.TYPE, null, m.get("max"))).intValue();
            this.avg = ((Integer) co.readValue(Integer.TYPE, null, m.get("avg"))).intValue();
        }
    }

    /**
     * Game outcome counts as three ints under "won", "lost" and "draw".
     */
    public static final class Results implements MessageCodec.Fields {
        public int won;
        public int lost;
        public int draw;

        @Override
        public void writeFields(MessageCodec co) {
            co.writeValue(this.won, "won");
            co.writeValue(this.lost, "lost");
            co.writeValue(this.draw, "draw");
        }

        @Override
        public void readFields(MessageCodec co, MessageReader m) {
            this.won = ((Integer) androidx.work.a_2.k(co, m, "won", Integer.TYPE, null)).intValue();
            this.lost = ((Integer) co.readValue(Integer.TYPE, null, m.get("lost"))).intValue();
            this.draw = ((Integer) co.readValue(Integer.TYPE, null, m.get("draw"))).intValue();
        }
    }

    /**
     * One statistics entry: a game count, the filters it was computed with, and nested score and
     * result blocks.
     */
    public static final class GameStatistics implements MessageCodec.Fields {
        public long numGames;
        public HashMap filters;
        public Scores scores;
        public Results results;

        @Override
        public void writeFields(MessageCodec co) {
            co.writeValue(this.numGames, "numGames");
            co.writeValue(this.filters, "filters");
            co.writeValue(this.scores, "scores");
            co.writeValue(this.results, "results");
        }

        @Override
        public void readFields(MessageCodec co, MessageReader m) {
            // numGames is read straight from the reader as a long, not through the codec.
            this.numGames = m.getLong("numGames");
            // The filters map is decoded with String as its value type.
            this.filters = (HashMap) androidx.work.a_2.k(co, m, "filters", HashMap.class, String.class);
            this.scores = (Scores) co.readValue(Scores.class, null, m.get("scores"));
            this.results = (Results) co.readValue(Results.class, null, m.get("results"));
        }
    }

    public String gameConfigId;
    public String playerId;
    public List<GameStatistics> statistics;

    @Override
    public void writeFields(MessageCodec co) {
        super.writeFields(co);
        if (this.code == 1) {
            co.writeValue(this.gameConfigId, "gameConfigId");
            co.writeValue(this.playerId, "playerId");
            co.writeTyped("statistics", this.statistics, ArrayList.class, GameStatistics.class);
        }
    }

    @Override
    public void readFields(MessageCodec co, MessageReader m) {
        super.readFields(co, m);
        if (this.code == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            this.playerId = (String) co.readValue(String.class, null, m.get("playerId"));
            this.statistics = (List) co.readValue(ArrayList.class, GameStatistics.class, m.get("statistics"));
        }
    }
}
