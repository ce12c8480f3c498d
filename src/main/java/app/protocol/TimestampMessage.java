/*
 * Message under code 28 carrying a single long timestamp under ts.
 */
package app.protocol;

import app.messages.CodeMessage;
import app.model.AppLogger;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class TimestampMessage extends CodeMessage {
    public long timestamp;

    public TimestampMessage() {
        super(28);
        timestamp = 0;
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);
        codec.writeValue("ts", timestamp);
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        // timestamp is reset before parsing, so a missing or non-numeric ts leaves 0 rather than a
        // previous value.
        timestamp = 0;

        if (reader.has("ts")) {
            JsonValue reader2 = reader.get("ts");

            if (reader2.isNumber()) {
                timestamp = reader2.asLong();
            }
            else {
                // A non-number ts is only logged, not thrown.
                AppLogger.error("Invalid timestamp type");
            }
        }
    }
}
