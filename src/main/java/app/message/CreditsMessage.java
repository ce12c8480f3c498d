package app.message;

import protocol.VariantMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class CreditsMessage extends VariantMessage {
	public long credits;

	@Override
	public final void writeFields(MessageCodec codec) {
		super.writeFields(codec);
		// Only variant 1 carries credits, which are read back by unboxing a Long.
		if (variant == 1) {
			codec.writeField(credits, "credits");
		}
	}

	@Override
	public final void readFields(MessageCodec codec, MessageReader reader) {
		super.readFields(codec, reader);
		if (this.variant == 1) {
			this.credits = (Long) codec.readField(Long.TYPE, null, reader.getField("credits"));
		}
	}
}
