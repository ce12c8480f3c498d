package game.protocol2;

import app.model.AppLogger;
import codec.MessageCodec;
import codec.MessageReader;

public final class PingRequest extends Message2 {

	public long timestamp;

	public PingRequest(long timestamp) {
		super(OpCode.Ping);
		this.timestamp = timestamp;
	}

	@Override
	public final void write(MessageCodec codec) {
		super.write(codec);
		codec.writeValue(timestamp, "ts");
	}

	@Override
	public final void read(MessageCodec codec, MessageReader reader) {
		super.read(codec, reader);

		// Reset first so a missing or non-numeric "ts" leaves 0; a wrong type is logged, not
		// thrown.
		this.timestamp = 0L;
		if (reader.has("ts")) {
			MessageReader mr = reader.get("ts");
			if (mr.isNumber()) {
				this.timestamp = mr.asLong();
			} else {
				AppLogger.error("Invalid timestamp type");
			}
		}
	}
}
