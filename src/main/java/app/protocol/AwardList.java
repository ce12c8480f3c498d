/*
 * Reads and writes a list of awards, each a game session id with a long amount, on top of the
 * inherited status fields. gameConfigId is sent with every status. The award list is written and
 * read only when status is 1, and for other codes awards keeps its previous value.
 */
package app.protocol;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.List;
import app.messages.StatusCodeMessage;

public final class AwardList extends StatusCodeMessage {
    public static final class Award implements Json.Serializable {
        public String gameSessionId;
        public long amount;

        @Override
        public void write(Json co) {
            co.writeValue("gameSessionId", this.gameSessionId);
            co.writeValue("amount", this.amount);
        }

        @Override
        public void read(Json co, JsonValue m) {
            this.gameSessionId = (String) co.readValue("gameSessionId", String.class, m);
            // A missing amount makes readValue return null, and unboxing that null throws a
            // NullPointerException, so this key must be present in every award.
            this.amount = ((Long) co.readValue(Long.TYPE, null, m.get("amount"))).longValue();
        }
    }

    public String gameConfigId;
    public List<Award> awards;

    @Override
    public void write(Json co) {
        super.write(co);
        co.writeValue("gameConfigId", this.gameConfigId);
        if (this.status == 1) {
            co.writeValue("awards", this.awards, ArrayList.class, Award.class);
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
        if (this.status == 1) {
            this.awards = (List) co.readValue(ArrayList.class, Award.class, m.get("awards"));
        }
    }
}
