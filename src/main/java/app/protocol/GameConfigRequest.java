package app.protocol;

import app.messages.StatusCodeMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

/**
 * gameConfigId travels only when code is 1. Otherwise it is neither written nor read.
 */
public final class GameConfigRequest extends StatusCodeMessage {
    public String gameConfigId;

    public GameConfigRequest() {
    }

    @Override
    public final void serialize(MessageCodec codec) {
        super.serialize(codec);

        if (code == 1) codec.write(gameConfigId, "gameConfigId");
    }

    @Override
    public final void deserialize(MessageCodec codec, MessageReader reader) {
        super.deserialize(codec, reader);

        if (code == 1) gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
    }
}
