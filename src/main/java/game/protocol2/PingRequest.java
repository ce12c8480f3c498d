/*
 * A Ping request carrying a long timestamp under "ts".
 */
package game.protocol2;

import app.model.AppLogger;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class PingRequest extends Message2 {

	public long timestamp;

	public PingRequest(long timestamp) {
		super(OpCode.Ping);
		this.timestamp = timestamp;
	}

	@Override
	public final void write(Json codec) {
		super.write(codec);
		codec.writeValue("ts", timestamp);
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);

		// Reset first, so a missing key leaves 0 silently, while a non-numeric value logs an error
		// and also leaves 0.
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
