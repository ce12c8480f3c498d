/*
 * When status is 1, carries a user name and a list of OnlineUserInfo entries; read leaves both
 * fields untouched for any other status.
 */
package app.message;

import app.model.OnlineUserInfo;
import java.util.ArrayList;
import java.util.List;
import protocol.VariantMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class UserDataMessage extends VariantMessage {
    public String userName;
    public List<OnlineUserInfo> data;

    @Override
    public final void write(Json codec) {
        super.write(codec);
        // Only status 1 carries the user name and the OnlineUserInfo list; other variants send only
        // base fields.
        if (status == 1) {
            codec.writeValue("userName", userName);
            codec.writeValue("data", data, ArrayList.class, OnlineUserInfo.class);
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        if (status == 1) {
            userName = codec.readValue(String.class, null, reader.get("userName"));
            // Passing OnlineUserInfo as the element class makes Json build each list entry as that
            // type, which mirrors how write sent it.
            data = codec.readValue(ArrayList.class, OnlineUserInfo.class, reader.get("data"));
        }
    }
}
