/*
 * Lists users for one game config as id and user name pairs under the data key, exchanged only
 * when status is 1. Otherwise gameConfigId and data keep their previous values.
 */
package app.protocol;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.List;
import app.messages.StatusCodeMessage;

/**
 * Id and user name pairs for one game config, present only when the status is 1 (OK).
 */
public final class UserList extends StatusCodeMessage {
    public static final class UserEntry implements Json.Serializable {
        public long id;
        public String uname;

        @Override
        public void write(Json co) {
            // The keys are id and uname, and read looks them up by the same names.
            co.writeValue("id", this.id);
            co.writeValue("uname", this.uname);
        }

        @Override
        public void read(Json co, JsonValue m) {
            // id is required, since a missing value unboxes null and throws, while a missing uname
            // just leaves null.
            this.id = ((Long) co.readValue("id", Long.TYPE, m)).longValue();
            this.uname = (String) co.readValue(String.class, null, m.get("uname"));
        }
    }

    public String gameConfigId;
    public List<UserEntry> data;

    @Override
    public void write(Json co) {
        super.write(co);
        if (this.status == 1) {
            co.writeValue("gameConfigId", this.gameConfigId);
            co.writeValue("data", this.data, ArrayList.class, UserEntry.class);
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        if (this.status == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            // A missing data key yields null rather than an empty list.
            this.data = (List) co.readValue(ArrayList.class, UserEntry.class, m.get("data"));
        }
    }
}
