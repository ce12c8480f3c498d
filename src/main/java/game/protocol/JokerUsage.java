/*
 * Reports that a player used a joker in a game configuration, with the joker id, count, award and
 * game count. Each value is written and read under a key equal to its field name, after the
 * inherited fields.
 */
package game.protocol;

import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class JokerUsage extends CodeCategoryMessage {

	public String gameConfigId;
	public long playerId;
	public String jokerId;
	public int jokerCount;
	public int jokerAward;
	public int gameCount;

	@Override
	public void write(Json a) {
		super.write(a);
		a.writeValue("gameConfigId", this.gameConfigId);

		a.writeValue("playerId", this.playerId);

		a.writeValue("jokerId", this.jokerId);

		a.writeValue("jokerCount", this.jokerCount);

		a.writeValue("jokerAward", this.jokerAward);

		a.writeValue("gameCount", this.gameCount);
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		this.gameConfigId = a.readValue(String.class, null, b.get("gameConfigId"));

		this.playerId = a.readValue(long.class, null, b.get("playerId"));

		this.jokerId = a.readValue(String.class, null, b.get("jokerId"));

		// The int fields are required on read: an absent key makes readValue return null, which
		// fails when unboxed.
		this.jokerCount = a.readValue(int.class, null, b.get("jokerCount"));

		this.jokerAward = a.readValue(int.class, null, b.get("jokerAward"));

		this.gameCount = a.readValue(int.class, null, b.get("gameCount"));
	}
}
