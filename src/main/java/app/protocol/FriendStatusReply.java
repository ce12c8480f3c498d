/*
 * Reply to a friend-status change, serialized with libGDX Json. The inherited status is handled
 * first, and its value decides whether the outcome fields follow.
 */
package app.protocol;

import app.messages.StatusCodeMessage;
import game.service.EnumMappers;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * result and newStatus travel only when the status is 1 (OK). newStatus uses the same
 * statusCodeValue/toStatusCode pair as FriendStatusRequest.
 */
public final class FriendStatusReply extends StatusCodeMessage {
    public boolean result;
    public int newStatus;

    public FriendStatusReply() {
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);

        if (status == 1) {
            codec.writeValue("result", result);
            codec.writeValue("newStatus", EnumMappers.statusCodeValue(newStatus));
        }
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);

        // super.read has just filled status, so this check sees the decoded value; for any other
        // status result and newStatus keep their previous values.
        if (status == 1) {
            result = codec.readValue(Boolean.TYPE, null, reader.get("result")).booleanValue();
            newStatus = EnumMappers.toStatusCode(codec.readValue(Integer.TYPE, null, reader.get("newStatus")).intValue());
        }
    }
}
