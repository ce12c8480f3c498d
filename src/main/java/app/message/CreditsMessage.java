package app.message;

import protocol.VariantMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class CreditsMessage extends VariantMessage {
	public long credits;

	@Override
	public final void write(Json codec) {
		super.write(codec);
		// Only status 1 carries credits, which are read back by unboxing a Long.
		if (status == 1) {
			codec.writeValue("credits", credits);
		}
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);
		if (this.status == 1) {
			this.credits = (Long) codec.readValue(Long.TYPE, null, reader.get("credits"));
		}
	}
}
