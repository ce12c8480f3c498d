/*
 * A reply carrying a leaderboard, optionally compressed; write lets the payload add its own fields
 * after status and code, and names the compression only when one other than none is set.
 */
package game.protocol2;

import app.model.Leaderboard;
import codec.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.CompressionType;

public final class CompressedReply extends CodedMessage {

	public Leaderboard payload;

	public CompressionType compression;

	@Override
	public final void write(Json codec) {
		super.write(codec);

		if (payload != null) {
			payload.write(codec);
		}

		if (compression != null && compression != CompressionType.none) {
			codec.writeValue("compression", compression.toString());
		}
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);

		// A fresh leaderboard is made on every read, so an error status leaves it empty rather
		// than null.
		payload = new Leaderboard();

		if ((Status) code == Status.OK) {
			compression = CompressionType.parseCompression(reader);

			// For zlib the payload reads from the decompressed value; any other type reads
			// straight from the reply.
			if (compression == CompressionType.zlib) {
				payload.read(codec, Codec.decompress(reader));
			} else {
				payload.read(codec, reader);
			}
		}
	}

}
