/*
 * Ranked player list for one game config, each entry a player id with an int rank. gameConfigId
 * and ranks are exchanged only when status is 1.
 */
package app.protocol;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.List;
import app.messages.StatusCodeMessage;

/**
 * Ranked players for one game config, present only when the status is 1 (OK).
 */
public final class Leaderboard extends StatusCodeMessage {
    public static final class LeaderboardEntry implements Json.Serializable {
        public long playerId;
        public int rank;

        @Override
        public void write(Json co) {
            co.writeValue("playerId", this.playerId);
            co.writeValue("rank", this.rank);
        }

        @Override
        public void read(Json co, JsonValue m) {
            // playerId is mandatory, because a missing value fails on unboxing.
            this.playerId = ((Long) co.readValue("playerId", Long.TYPE, m)).longValue();
            // rank is optional. It is read only if present and numeric, and otherwise it falls
            // back to 0. For example, {"playerId":5} or a string rank gives rank 0, while playerId
            // stays required.
            if (m.has("rank") && m.get("rank").isNumber()) {
                this.rank = ((Integer) co.readValue(Integer.TYPE, null, m.get("rank"))).intValue();
                return;
            }
            this.rank = 0;
        }
    }

    public String gameConfigId;
    public List<LeaderboardEntry> ranks;

    @Override
    public void write(Json co) {
        super.write(co);
        if (this.status == 1) {
            co.writeValue("gameConfigId", this.gameConfigId);
            // Written without an element type, while read below expects LeaderboardEntry elements.
            co.writeValue("ranks", this.ranks);
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        if (this.status == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            this.ranks = (List) co.readValue(ArrayList.class, LeaderboardEntry.class, m.get("ranks"));
        }
    }
}
