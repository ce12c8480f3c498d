package app.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class MatchResult implements Json.Serializable {

	public int matchConfigId;
	public int winnings;
	public int losses;

	@Override
	public final void writeFields(Json codec) {
		codec.write(matchConfigId, "matchConfigId");
		codec.write(winnings, "winnings");
		// Losses use the key "loses" on both sides. Changing only one side breaks decoding.
		codec.write(losses, "loses");
	}

	@Override
	public final void readFields(Json codec, JsonValue reader) {
		matchConfigId = (Integer) codec.readValue("matchConfigId", int.class, (Class) null, reader);
		winnings = codec.read(int.class, null, reader.child("winnings")).intValue();
		losses = codec.read(int.class, null, reader.child("loses")).intValue();
	}
}
