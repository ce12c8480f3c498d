package app.protocol;

import app.compat.EnumMappings;
import app.messages.StatusCodeMessage;
import enums.IntArrays;
import serialization.MessageCodec;
import serialization.MessageReader;
import text.MessageFormat;

public final class GameModeReply extends StatusCodeMessage {
    public int mode;

    public GameModeReply() {
    }

    @Override
    public final void serialize(MessageCodec codec) {
        super.serialize(codec);

        // mode is written through EnumMappings.logMessage. The read side below must map that wire
        // value back to the same constant.
        if (code == 1) EnumMappings.logMessage(mode, codec, "mode");
    }

    @Override
    public final void deserialize(MessageCodec codec, MessageReader reader) {
        super.deserialize(codec, reader);

        if (code == 1) {
            int smallValue = codec.readValue(Integer.TYPE, null, reader.get("mode")).intValue();

            // map the wire value back to the matching mode constant
            for (int value : IntArrays.values(2)) {
                if (IntArrays.ordinal(value) == smallValue) {
                    mode = value;
                    return;
                }
            }

            // A wire value that matches no constant throws, so an unknown mode fails the whole
            // decode instead of leaving a default.
            throw new IllegalArgumentException(MessageFormat.concat("", smallValue));
        }
    }
}
