package app.message;

import app.game.GameSession;
import protocol.VariantMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class NestedPayloadMessage extends VariantMessage {
	public GameSession payload;

	@Override
	public final void writeFields(MessageCodec codec) {
		super.writeFields(codec);
		// A null payload writes nothing beyond the base fields.
		if (variant == 1 && payload != null) {
			payload.write(codec);
		}
	}

	@Override
	public final void readFields(MessageCodec codec, MessageReader reader) {
		super.readFields(codec, reader);
		// Other variants leave payload as it was before the read.
		if (variant == 1) {
			payload = new GameSession();
			payload.read(codec, reader);
		}
	}
}
