package app.protocol;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.List;
import app.messages.StatusCodeMessage;
import app.model.OnlineUserInfo;

/**
 * Buddy list of OnlineUserInfo entries. The list is written and read only when the status is 1 (OK) and is
 * left unchanged otherwise.
 */
public final class BuddyListSync extends StatusCodeMessage {
    public List<OnlineUserInfo> buddies;

    @Override
    public void write(Json co) {
        super.write(co);
        if (this.status == 1) {
            co.writeValue("buddies", this.buddies, ArrayList.class, OnlineUserInfo.class);
        }
    }

    @Override
    public void read(Json co, JsonValue m) {
        super.read(co, m);
        if (this.status == 1) {
            this.buddies = (List) co.readValue(ArrayList.class, OnlineUserInfo.class, m.get("buddies"));
        }
    }
}
