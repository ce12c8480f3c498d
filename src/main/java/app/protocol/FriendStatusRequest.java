/*
 * Request to change a friend's status for one game config. It is sent under message code 16 and
 * serialized as three JSON fields after the inherited ones.
 */
package app.protocol;

import app.messages.CodeMessage;
import game.service.EnumMappers;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class FriendStatusRequest extends CodeMessage {
    public long userFriendId;
    public int status;
    public String gameConfigId;

    public FriendStatusRequest() {
        super(16);
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);
        codec.writeValue("gameConfigId", gameConfigId);
        // The JSON key is spelled userFriendID with a capital ID, and read uses the same key, so
        // renaming it on one side alone breaks the round trip.
        codec.writeValue("userFriendID", userFriendId);
        // The wire holds the value mapped by EnumMappers.statusCodeValue, and read turns it back
        // with toStatusCode, so the field and the JSON value can differ.
        codec.writeValue("status", EnumMappers.statusCodeValue(status));
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
        userFriendId = codec.readValue(Long.TYPE, null, reader.get("userFriendID")).longValue();
        status = EnumMappers.toStatusCode(codec.readValue(Integer.TYPE, null, reader.get("status")).intValue());
    }
}
