package app.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class Balance implements Json.Serializable {

	public long balance;
	public int gamesPlayed;

	@Override
	public final void writeFields(Json codec) {
		codec.write(balance, "balance");
		// The games count travels under "n_games". readFields must read the same key.
		codec.write(gamesPlayed, "n_games");
	}

	@Override
	public final void readFields(Json codec, JsonValue reader) {
		balance = (Long) codec.readValue("balance", long.class, (Class) null, reader);
		gamesPlayed = codec.read(int.class, null, reader.child("n_games")).intValue();
	}
}
