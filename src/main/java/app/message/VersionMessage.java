package app.message;

import protocol.VariantMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class VersionMessage extends VariantMessage {
    public String version;

	@Override
	public final void writeFields(MessageCodec codec) {
		super.writeFields(codec);
		// Only variant 1 carries a version; other variants send just the base fields.
		if (variant == 1) {
			codec.writeField(version, "version");
		}
	}

	@Override
	public final void readFields(MessageCodec codec, MessageReader reader) {
		super.readFields(codec, reader);
		if (variant == 1) {
			version = (String) codec.readField(String.class, null, reader.getField("version"));
		}
	}
}
