package app.protocol;

import codec.MessageCodec;
import codec.MessageReader;
import java.util.ArrayList;
import java.util.List;
import app.messages.StatusCodeMessage;
import app.model.OnlineUserInfo;

/**
 * Buddy list of OnlineUserInfo entries. The list is written and read only when code is 1 and is
 * left unchanged otherwise.
 */
public final class BuddyListSync extends StatusCodeMessage {
    public List<OnlineUserInfo> buddies;

    @Override
    public void writeFields(MessageCodec co) {
        super.writeFields(co);
        if (this.code == 1) {
            co.writeTyped("buddies", this.buddies, ArrayList.class, OnlineUserInfo.class);
        }
    }

    @Override
    public void readFields(MessageCodec co, MessageReader m) {
        super.readFields(co, m);
        if (this.code == 1) {
            this.buddies = (List) co.readValue(ArrayList.class, OnlineUserInfo.class, m.get("buddies"));
        }
    }
}
