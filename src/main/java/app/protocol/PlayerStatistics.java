/*
 * Carries statistics for one player and game config as a list of GameStatistics. Each entry
 * combines a game count, a filter map, min/max/avg scores and won/lost/draw results. The outer
 * read and write handle this payload only when status is 1. They pass each list element to
 * GameStatistics, which in turn passes its scores and results to Scores and Results.
 */
package app.protocol;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import app.messages.StatusCodeMessage;

/**
 * Statistics for one player in one game config. The payload fields exist only when the status is 1 (OK). For
 * any other code, only the inherited status fields are read and written, and these fields keep
 * whatever they held.
 */
public final class PlayerStatistics extends StatusCodeMessage {
    public static final class Scores implements Json.Serializable {
        public int min;
        public int max;
        public int avg;

        @Override
        public void write(Json co) {
            co.writeValue("min", this.min);
            co.writeValue("max", this.max);
            co.writeValue("avg", this.avg);
        }

        @Override
        public void read(Json co, JsonValue m) {
            // Each of the three ints is required, because a missing key makes readValue return
            // null and the unboxing throws.
            this.min = ((Integer) co.readValue("min", Integer.TYPE, m)).intValue();
            this.max = ((Integer) co.readValue(Integer.TYPE, null, m.get("max"))).intValue();
            this.avg = ((Integer) co.readValue(Integer.TYPE, null, m.get("avg"))).intValue();
        }
    }

    public static final class Results implements Json.Serializable {
        public int won;
        public int lost;
        public int draw;

        @Override
        public void write(Json co) {
            co.writeValue("won", this.won);
            co.writeValue("lost", this.lost);
            co.writeValue("draw", this.draw);
        }

        @Override
        public void read(Json co, JsonValue m) {
            // Same rule as in Scores: won, lost and draw must all be present.
            this.won = ((Integer) co.readValue("won", Integer.TYPE, m)).intValue();
            this.lost = ((Integer) co.readValue(Integer.TYPE, null, m.get("lost"))).intValue();
            this.draw = ((Integer) co.readValue(Integer.TYPE, null, m.get("draw"))).intValue();
        }
    }

    public static final class GameStatistics implements Json.Serializable {
        public long numGames;
        /**
         * Raw HashMap that read fills using String as the value type.
         */
        public HashMap filters;
        public Scores scores;
        public Results results;

        @Override
        public void write(Json co) {
            co.writeValue("numGames", this.numGames);
            co.writeValue("filters", this.filters);
            co.writeValue("scores", this.scores);
            co.writeValue("results", this.results);
        }

        @Override
        public void read(Json co, JsonValue m) {
            // Read with JsonValue.getLong, which throws if numGames is absent. A missing filters,
            // scores or results object just leaves that field null.
            this.numGames = m.getLong("numGames");
            // The name form of readValue looks up filters inside m itself.
            this.filters = (HashMap) co.readValue("filters", HashMap.class, String.class, m);
            this.scores = (Scores) co.readValue(Scores.class, null, m.get("scores"));
            this.results = (Results) co.readValue(Results.class, null, m.get("results"));
        }
    }

    public String gameConfigId;
    /**
     * playerId is a String here, unlike the long ids in the other entries of this package.
     */
    public String playerId;
    public List<GameStatistics> statistics;

    @Override
    public void write(Json co) {
        super.write(co);
        if (this.status == 1) {
            co.writeValue("gameConfigId", this.gameConfigId);
            co.writeValue("playerId", this.playerId);
            // Written with GameStatistics as the element type, the same type that read uses below.
            co.writeValue("statistics", this.statistics, ArrayList.class, GameStatistics.class);
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        if (this.status == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            this.playerId = (String) co.readValue(String.class, null, m.get("playerId"));
            this.statistics = (List) co.readValue(ArrayList.class, GameStatistics.class, m.get("statistics"));
        }
    }
}
