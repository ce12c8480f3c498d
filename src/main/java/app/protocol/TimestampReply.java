/*
 * Status reply carrying a long timestamp, decoded the same way as TimestampMessage.
 */
package app.protocol;

import app.messages.StatusCodeMessage;
import app.model.AppLogger;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class TimestampReply extends StatusCodeMessage {
    public long timestamp;

    @Override
    public final void write(Json codec) {
        super.write(codec);
        // ts is written for every status, not only 1 (OK).
        codec.writeValue("ts", timestamp);
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        // timestamp is cleared first, so an absent or non-numeric ts reads as 0, and a non-number
        // is only logged.
        timestamp = 0;

        if (reader.has("ts")) {
            JsonValue reader2 = reader.get("ts");

            if (reader2.isNumber()) {
                timestamp = reader2.asLong();
            }
            else {
                AppLogger.error("Invalid timestamp type");
            }
        }
    }
}
