package game.protocol2;

import app.model.AppLogger;
import codec.MessageCodec;
import codec.MessageReader;

public final class TimestampReply extends CodedMessage {

	public long timestamp;

	@Override
	public final void write(MessageCodec codec) {
		super.write(codec);
		codec.writeValue(timestamp, "ts");
	}

	@Override
	public final void read(MessageCodec codec, MessageReader reader) {
		super.read(codec, reader);

		// As in PingRequest: a missing or non-numeric "ts" gives 0, and a wrong type is only
		// logged.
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
