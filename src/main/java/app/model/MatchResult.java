/*
 * Stores a match config id together with win and loss counts as JSON.
 */
package app.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class MatchResult implements Json.Serializable {

	public int matchConfigId;
	public int winnings;
	public int losses;

	@Override
	public final void write(Json codec) {
		codec.writeValue("matchConfigId", matchConfigId);
		codec.writeValue("winnings", winnings);
		// The JSON key is loses, and read uses the same key; renaming either side alone breaks the
		// round trip.
		codec.writeValue("loses", losses);
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		// All three keys are required; a missing one unboxes null and throws NullPointerException.
		matchConfigId = (Integer) codec.readValue("matchConfigId", int.class, (Class) null, reader);
		winnings = codec.readValue(int.class, null, reader.get("winnings")).intValue();
		losses = codec.readValue(int.class, null, reader.get("loses")).intValue();
	}
}
