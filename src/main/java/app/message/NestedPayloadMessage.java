/*
 * Carries a GameSession only when status is 1, and writes and reads its fields in the same JSON
 * object as the base fields.
 */
package app.message;

import app.game.GameSession;
import protocol.VariantMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class NestedPayloadMessage extends VariantMessage {
	public GameSession payload;

	@Override
	public final void write(Json codec) {
		super.write(codec);
		if (status == 1 && payload != null) {
			payload.write(codec);
		}
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);
		if (status == 1) {
			// Each status-1 read builds a fresh session; other statuses leave payload as it was.
			payload = new GameSession();
			payload.read(codec, reader);
		}
	}
}
