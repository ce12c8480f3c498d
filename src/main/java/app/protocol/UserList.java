package app.protocol;

import codec.MessageCodec;
import codec.MessageReader;
import java.util.ArrayList;
import java.util.List;
import app.messages.StatusCodeMessage;

/**
 * Id and user name pairs for one game config, present only when code is 1.
 */
public final class UserList extends StatusCodeMessage {
    public static final class UserEntry implements MessageCodec.Fields {
        public long id;
        public String uname;

        @Override
        public void writeFields(MessageCodec co) {
            // Short wire keys "id" and "uname", which readFields must match.
            co.writeValue(this.id, "id");
            co.writeValue(this.uname, "uname");
        }

        @Override
        public void readFields(MessageCodec co, MessageReader m) {
            this.id = ((Long) androidx.work.a_2.k(co, m, "id", Long.TYPE, null)).longValue();
            this.uname = (String) co.readValue(String.class, null, m.get("uname"));
        }
    }

    public String gameConfigId;
    public List<UserEntry> data;

    @Override
    public void writeFields(MessageCodec co) {
        super.writeFields(co);
        if (this.code == 1) {
            co.writeValue(this.gameConfigId, "gameConfigId");
            co.writeTyped("data", this.data, ArrayList.class, UserEntry.class);
        }
    }

    @Override
    public void readFields(MessageCodec co, MessageReader m) {
        super.readFields(co, m);
        if (this.code == 1) {
            this.gameConfigId = (String) co.readValue(String.class, null, m.get("gameConfigId"));
            this.data = (List) co.readValue(ArrayList.class, UserEntry.class, m.get("data"));
        }
    }
}
