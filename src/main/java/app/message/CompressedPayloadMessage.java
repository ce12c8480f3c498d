package app.message;

import app.game.GameDataAdapter;
import game.service.CompressionType;
import protocol.VariantMessage;
import serialization.Codec;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class CompressedPayloadMessage extends VariantMessage {
    public GameDataAdapter payload;
    public CompressionType compressionType;


    @Override
	public final void writeFields(MessageCodec codec) {
		super.writeFields(codec);
		// Only variant 1 writes a payload, and a null payload is skipped.
		if (variant == 1 && payload != null) {
			payload.write(codec);
		}
		// The compression field is written for every variant, so compressionType must be non-null.
		codec.writeField(compressionType.toString(), "compression");
	}

	@Override
	public final void readFields(MessageCodec codec, MessageReader reader) {
		super.readFields(codec, reader);
		// The payload is replaced on every read, even when nothing is read into it.
		payload = new GameDataAdapter();
		if (variant == 1) {
			compressionType = CompressionType.parseCompression(reader);
			// Only zlib reads through the decompressing reader.
			if (compressionType == CompressionType.zlib) {
				payload.read(codec, Codec.decompressingReader(reader));
			} else {
				payload.read(codec, reader);
			}
		}
	}
}
