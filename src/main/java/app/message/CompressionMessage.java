/*
 * One class serves two messages, told apart by variant: variant 0 uses message type 1 and holds a
 * CompressionType in value, while variant 1 uses type 15 and holds a user name string. The
 * constructor fixes variant, and write and read both branch on it, so the type of value must match
 * the variant.
 */
package app.message;

import app.jalnerex.Settings;
import game.service.CompressionType;
import protocol.BaseMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class CompressionMessage extends BaseMessage {
	public int variant;
	public Object value;

	public CompressionMessage(int variant) {
		// Any variant other than 1 falls back to type 1, with Settings.compression as its value.
		super(variant != 1 ? 1 : 15);
		if (variant != 1) {
			// every variant other than 1 is the compression message with the default type
			this.variant = 0;
			value = Settings.compression;
		} else {
			this.variant = variant;
		}
	}

	public CompressionMessage(CompressionType type) {
		super(1);
		variant = 0;
		value = type;
	}

	@Override
	public final void write(Json codec) {
		super.write(codec);
		if (variant == 0) {
			CompressionType type = (CompressionType) value;
			// A none type sends no compression key at all.
			if (type != CompressionType.none) {
				codec.writeValue("compression", type.toString());
			}
		} else {
			codec.writeValue("userName", (String) value);
		}
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);
		if (variant == 0) {
			value = CompressionType.parseCompression(reader);
		} else {
			value = (String) codec.readValue(String.class, null, reader.get("userName"));
		}
	}
}
