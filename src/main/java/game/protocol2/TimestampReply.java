/*
 * A reply returning a long timestamp under "ts" after its status and op code.
 */
package game.protocol2;

import app.model.AppLogger;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class TimestampReply extends CodedMessage {

	public long timestamp;

	@Override
	public final void write(Json codec) {
		super.write(codec);
		codec.writeValue("ts", timestamp);
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);

		// Reset to 0 first: a missing key leaves 0, a non-numeric one logs an error and leaves 0.
		this.timestamp = 0L;
		if (reader.has("ts")) {
			JsonValue mr = reader.get("ts");
			if (mr.isNumber()) {
				this.timestamp = mr.asLong();
			} else {
				AppLogger.error("Invalid timestamp type");
			}
		}
	}
}
