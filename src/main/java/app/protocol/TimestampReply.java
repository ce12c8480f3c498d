package app.protocol;

import app.messages.StatusCodeMessage;
import app.model.AppLogger;
import serialization.MessageCodec;
import serialization.MessageReader;

/**
 * Reply form of the "ts" timestamp on the status-code base. Unlike the payload replies, it is sent
 * for every code.
 */
public final class TimestampReply extends StatusCodeMessage {
    public long timestamp;

    @Override
    public final void serialize(MessageCodec codec) {
        super.serialize(codec);
        codec.write(timestamp, "ts");
    }

    @Override
    public final void deserialize(MessageCodec codec, MessageReader reader) {
        super.deserialize(codec, reader);
        // Reset so an absent or non-numeric "ts" never keeps a value from a previous decode.
        timestamp = 0;

        if (reader.has("ts")) {
            MessageReader reader2 = reader.get("ts");

            if (reader2.isNumber()) {
                timestamp = reader2.asLong();
            }
            else {
                AppLogger.error("Invalid timestamp type");
            }
        }
    }
}
