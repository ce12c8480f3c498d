/*
 * Opens a session: write sends the request number, both session ids, the client version and, when
 * not none, the compression type, with neither the op code nor the status the other messages use.
 * Read resolves the request number through the base, then restores each field.
 */
package game.protocol2;

import app.model.GameIds;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import game.service.CompressionType;
import game.service.ProtocolNames;
import java.util.Map;

public final class SessionRequest extends BaseMessage {

	public String sessionId;
	public String gameSessionId = "";

	public String version = "1.6.0";

	/**
	 * Defaults to none, which write leaves out of the JSON.
	 */
	public CompressionType compression = CompressionType.none;

	public SessionRequest() {
		super(1);
		// Reading the field makes sure GameIds is initialized.
		Map<?, ?> gameKeys = GameIds.GAME_KEYS;
	}

	@Override
	public final void write(Json codec) {
		codec.writeValue("request", ProtocolNames.toAlphaByte(requestType));
		codec.writeValue("sessionId", sessionId);
		codec.writeValue("gameSessionId", gameSessionId);
		codec.writeValue("version", version);

		if (compression != CompressionType.none) {
			codec.writeValue("compression", compression.toString());
		}
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);

		sessionId = codec.readValue(String.class, null, reader.get("sessionId"));
		gameSessionId = codec.readValue(String.class, null, reader.get("gameSessionId"));
		version = codec.readValue(String.class, null, reader.get("version"));

		// Recomputed from the incoming object on every read rather than kept from the default.
		compression = CompressionType.parseCompression(reader);
	}
}
