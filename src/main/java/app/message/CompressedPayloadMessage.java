package app.message;

import app.game.GameDataAdapter;
import game.service.CompressionType;
import protocol.VariantMessage;
import codec.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class CompressedPayloadMessage extends VariantMessage {
    public GameDataAdapter payload;
    public CompressionType compressionType;


    @Override
	public final void write(Json codec) {
		super.write(codec);
		// Only status 1 writes a payload, and a null payload is skipped.
		if (status == 1 && payload != null) {
			payload.write(codec);
		}
		// The compression field is written for every status, so compressionType must be non-null.
		codec.writeValue("compression", compressionType.toString());
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);
		// The payload is replaced on every read, even when nothing is read into it.
		payload = new GameDataAdapter();
		if (status == 1) {
			compressionType = CompressionType.parseCompression(reader);
			// Only zlib reads through the decompressing reader.
			if (compressionType == CompressionType.zlib) {
				payload.read(codec, Codec.decompress(reader));
			} else {
				payload.read(codec, reader);
			}
		}
	}
}
