package app.protocol;

import codec.MessageCodec;
import codec.MessageReader;
import java.util.ArrayList;
import java.util.List;
import app.messages.StatusCodeMessage;

/**
 * Ranked players for one game config, present only when code is 1.
 */
public final class Leaderboard extends StatusCodeMessage {
    public static final class LeaderboardEntry implements MessageCodec.Fields {
        public long playerId;
        public int rank;

        @Override
        public void writeFields(MessageCodec co) {
            co.writeValue(this.playerId, "playerId");
            co.writeValue(this.rank, "rank");
        }

        @Override
        public void readFields(MessageCodec co, MessageReader m) {
            this.playerId = ((Long) androidx.work.a_2.k(co, m, "playerId", Long.TYPE, null)).longValue();
            // Rank is optional. When "rank" is missing or not a number it becomes 0. The field is
            // always assigned, so a reused entry never keeps an earlier rank.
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
    public void writeFields(MessageCodec co) {
        super.writeFields(co);
        if (this.code == 1) {
            co.writeValue(this.gameConfigId, "gameConfigId");
            co.writeValue(this.ranks, "ranks");
        }
    }

    @Override
    public void readFields(MessageCodec co, MessageReader m) {
        super.readFields(co, m);
        if (this.code == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            this.ranks = (List) co.readValue(ArrayList.class, LeaderboardEntry.class, m.get("ranks"));
        }
    }
}
