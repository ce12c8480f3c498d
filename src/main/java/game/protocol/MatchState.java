/*
 * A match status update in which, unlike MatchRequest, both ids are strings. The status goes out
 * through EnumMappings.logMessage and comes back through ProtocolNames.getStateId. The ids use
 * their field names as keys.
 */
package game.protocol;

import app.compat.EnumMappings;
import game.service.ProtocolNames;
import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class MatchState extends CodeCategoryMessage {
	public int status;
	/**
	 * A String here, while other messages carry matchId as a long, so the JSON types must agree
	 * with what the sender writes.
	 */
	public String matchId;
	public String matchConfigId;

	@Override
	public void write(Json a) {
		super.write(a);
		EnumMappings.logMessage(this.status, a, "status");
		a.writeValue("matchId", this.matchId);

		a.writeValue("matchConfigId", this.matchConfigId);
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		this.status = ProtocolNames.getStateId(a.readValue(int.class, null, b.get("status")));

		this.matchId = a.readValue(String.class, null, b.get("matchId"));

		this.matchConfigId = a.readValue(String.class, null, b.get("matchConfigId"));
	}
}
