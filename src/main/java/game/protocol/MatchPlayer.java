/*
 * Pairs a match id with a player id. Both are longs written and read under their field names, and
 * both keys must be present when reading.
 */
package game.protocol;

import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class MatchPlayer extends CodeCategoryMessage {
	public long matchId;
	public long playerId;

	@Override
	public void write(Json a) {
		super.write(a);
		a.writeValue("matchId", this.matchId);

		a.writeValue("playerId", this.playerId);
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		this.matchId = a.readValue(long.class, null, b.get("matchId"));

		this.playerId = a.readValue(long.class, null, b.get("playerId"));
	}
}
