package app.protocol;

import app.messages.StatusCodeMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class GameBetRequest extends StatusCodeMessage {
    public String gameConfigId;
    public long amount;
    public String gameSessionId;

    public GameBetRequest() {
    }

    @Override
    public final void serialize(MessageCodec codec) {
        super.serialize(codec);
        // Both ids always travel, and amount only when code is 1.
        codec.write(gameConfigId, "gameConfigId");
        codec.write(gameSessionId, "gameSessionId");

        if (code == 1) codec.write(amount, "amount");
    }

    @Override
    public final void deserialize(MessageCodec codec, MessageReader reader) {
        super.deserialize(codec, reader);
        gameConfigId = codec.readValue(String.class, null, reader.get("gameConfigId"));
        gameSessionId = codec.readValue(String.class, null, reader.get("gameSessionId"));

        // For any other code amount is forced to 0, so it never keeps a value from an earlier
        // decode.
        if (code == 1) amount = codec.readValue(Long.TYPE, null, reader.get("amount")).longValue();
        else amount = 0;
    }
}
