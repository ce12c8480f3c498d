package app.message;

import protocol.VariantMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class VersionMessage extends VariantMessage {
    public String version;

	@Override
	public final void write(Json codec) {
		super.write(codec);
		// Only status 1 carries a version; other variants send just the base fields.
		if (status == 1) {
			codec.writeValue("version", version);
		}
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);
		if (status == 1) {
			version = (String) codec.readValue(String.class, null, reader.get("version"));
		}
	}
}
