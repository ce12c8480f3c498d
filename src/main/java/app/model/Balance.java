/*
 * Pairs a long balance with a game count, stored as JSON keys balance and n_games.
 */
package app.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class Balance implements Json.Serializable {

	public long balance;
	public int gamesPlayed;

	@Override
	public final void write(Json codec) {
		codec.writeValue("balance", balance);
		codec.writeValue("n_games", gamesPlayed);
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		// Both keys are required: a missing one yields null from readValue, and unboxing that null
		// throws NullPointerException.
		balance = (Long) codec.readValue("balance", long.class, (Class) null, reader);
		gamesPlayed = codec.readValue(int.class, null, reader.get("n_games")).intValue();
	}
}
