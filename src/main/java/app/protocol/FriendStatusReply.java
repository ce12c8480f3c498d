package app.protocol;

import app.messages.StatusCodeMessage;
import game.service.EnumMappers;
import serialization.MessageCodec;
import serialization.MessageReader;

/**
 * result and newStatus travel only when code is 1. newStatus uses the same
 * statusCodeValue/toStatusCode pair as FriendStatusRequest.
 */
public final class FriendStatusReply extends StatusCodeMessage {
    public boolean result;
    public int newStatus;

    public FriendStatusReply() {
    }

    @Override
    public final void serialize(MessageCodec codec) {
        super.serialize(codec);

        if (code == 1) {
            codec.write(result, "result");
            codec.write(EnumMappers.statusCodeValue(newStatus), "newStatus");
        }
    }

    @Override
    public final void deserialize(MessageCodec codec, MessageReader reader) {
        super.deserialize(codec, reader);

        if (code == 1) {
            result = codec.readValue(Boolean.TYPE, null, reader.get("result")).booleanValue();
            newStatus = EnumMappers.toStatusCode(codec.readValue(Integer.TYPE, null, reader.get("newStatus")).intValue());
        }
    }
}
