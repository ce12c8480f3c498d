package app.protocol;

import app.messages.CodeMessage;
import game.service.EnumMappers;
import serialization.MessageCodec;
import serialization.MessageReader;

/**
 * Code 16. All three fields always travel. The friend id key is "userFriendID", with a capital
 * "ID".
 */
public final class FriendStatusRequest extends CodeMessage {
    public long userFriendId;
    public int status;
    public String gameConfigId;

    public FriendStatusRequest() {
        super(16);
    }

    @Override
    public final void serialize(MessageCodec codec) {
        super.serialize(codec);
        codec.write(gameConfigId, "gameConfigId");
        codec.write(userFriendId, "userFriendID");
        // status is converted by statusCodeValue on write and by toStatusCode on read. The two
        // must stay inverse for a round trip to keep the value.
        codec.write(EnumMappers.statusCodeValue(status), "status");
    }

    @Override
    public final void deserialize(MessageCodec codec, MessageReader reader) {
        super.deserialize(codec, reader);
        gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
        userFriendId = codec.readValue(Long.TYPE, null, reader.get("userFriendID")).longValue();
        status = EnumMappers.toStatusCode(codec.readValue(Integer.TYPE, null, reader.get("status")).intValue());
    }
}
