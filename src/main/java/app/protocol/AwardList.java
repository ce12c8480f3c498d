package app.protocol;

import codec.MessageCodec;
import codec.MessageReader;
import java.util.ArrayList;
import java.util.List;
import app.messages.StatusCodeMessage;

/**
 * Awards for one game config.
 */
public final class AwardList extends StatusCodeMessage {
    /**
     * One award: a game session id and a long amount.
     */
    public static final class Award implements MessageCodec.Fields {
        public String gameSessionId;
        public long amount;

        @Override
        public void writeFields(MessageCodec co) {
            co.writeValue(this.gameSessionId, "gameSessionId");
            co.writeValue(this.amount, "amount");
        }

        @Override
        public void readFields(MessageCodec co, MessageReader m) {
            this.gameSessionId = (String) androidx.work.a_2.k(co, m, "gameSessionId", String.class, null);
            this.amount = ((Long) co.readValue(Long.TYPE, null, m.get("amount"))).longValue();
        }
    }

    public String gameConfigId;
    public List<Award> awards;

    @Override
    public void writeFields(MessageCodec co) {
        super.writeFields(co);
        // gameConfigId is written and read for every code. Only the award list depends on code
        // being 1.
        co.writeValue(this.gameConfigId, "gameConfigId");
        if (this.code == 1) {
            co.writeTyped("awards", this.awards, ArrayList.class, Award.class);
        }
    }

    @Override
    public void readFields(MessageCodec co, MessageReader m) {
        super.readFields(co, m);
        this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
        if (this.code == 1) {
            this.awards = (List) co.readValue(ArrayList.class, Award.class, m.get("awards"));
        }
    }
}
