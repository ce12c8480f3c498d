/*
 * A player's status within a match. As in MatchState and VirtualBalance, the status is written
 * through EnumMappings.logMessage and decoded with ProtocolNames.getStateId. The player and match
 * ids are plain longs.
 */
package game.protocol;

import app.compat.EnumMappings;
import game.service.ProtocolNames;
import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class PlayerMatchStatus extends CodeCategoryMessage {

	public int status;
	public long playerId;
	public long matchId;

	@Override
	public void write(Json a) {
		super.write(a);
		EnumMappings.logMessage(this.status, a, "status");
		a.writeValue("playerId", this.playerId);

		a.writeValue("matchId", this.matchId);
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		this.status = ProtocolNames.getStateId(a.readValue(int.class, null, b.get("status")));

		this.playerId = a.readValue(long.class, null, b.get("playerId"));

		this.matchId = a.readValue(long.class, null, b.get("matchId"));
	}
}
