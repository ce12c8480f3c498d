/*
 * Carries game setup as message type 2: a config id, the player and bot counts, and the risk-mode
 * bet and multiplier ids, all sent as plain ints beside the base fields.
 */
package app.message;

import protocol.BaseMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class GameConfigMessage extends BaseMessage {
	public int configId;
	public int numberOfBots;
	public int numberOfPlayers;
	public int riskModeBetId;
	public int riskModeMultiplierId;

	public GameConfigMessage() {
		super(2);
	}

	@Override
	public final void write(Json codec) {
		super.write(codec);

		codec.writeValue("configId", configId);
		codec.writeValue("numberOfPlayers", numberOfPlayers);
		codec.writeValue("numberOfBots", numberOfBots);
		codec.writeValue("riskModeBetId", riskModeBetId);
		codec.writeValue("riskModeMultiplierId", riskModeMultiplierId);
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);
		// Each key is read by name, so the order in write does not matter; a missing key makes
		// readValue return null, and unboxing that null throws NullPointerException.
		configId = (Integer) codec.readValue(Integer.TYPE, null, reader.get("configId"));
		numberOfPlayers = (Integer) codec.readValue(Integer.TYPE, null, reader.get("numberOfPlayers"));
		numberOfBots = (Integer) codec.readValue(Integer.TYPE, null, reader.get("numberOfBots"));
		riskModeBetId = (Integer) codec.readValue(Integer.TYPE, null, reader.get("riskModeBetId"));
		riskModeMultiplierId = (Integer) codec.readValue(Integer.TYPE, null, reader.get("riskModeMultiplierId"));
	}
}
