/*
 * A match request message holding a status, ids, a challenger and matching options. Three int
 * codes are written through EnumMappings.logMessage and decoded on read by separate ProtocolNames
 * or EnumMappings helpers. The nested Challenger serializes itself. oldMatchId is optional in both
 * directions, with 0 meaning unset.
 */
package game.protocol;

import app.compat.EnumMappings;
import game.service.ProtocolNames;
import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class MatchRequest extends CodeCategoryMessage {

	public int status;
	public long matchId;
	public int matchConfigId;
	public String gameConfigId;
	public Challenger challenger;
	public int manualMatchingType;
	public int synchroType;
	public String asyncGameSessionId;
	public long oldMatchId;

	@Override
	public void write(Json a) {
		super.write(a);
		EnumMappings.logMessage(this.status, a, "status");
		a.writeValue("matchId", this.matchId);

		a.writeValue("matchConfigId", this.matchConfigId);

		a.writeValue("gameConfigId", this.gameConfigId);

		a.writeValue("challenger", this.challenger);

		EnumMappings.logMessage(this.manualMatchingType, a, "manualMatchingType");
		EnumMappings.logMessage(this.synchroType, a, "synchroType");
		// The key is spelled "asyncGameSesssionId" with three s, and read uses the same string, so
		// the two must change together.
		a.writeValue("asyncGameSesssionId", this.asyncGameSessionId);

		// oldMatchId is only sent when set
		if (this.oldMatchId != 0l) {
			a.writeValue("oldMatchId", this.oldMatchId);
		}
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		this.status = ProtocolNames.getStateId(a.readValue(int.class, null, b.get("status")));

		this.matchId = a.readValue(long.class, null, b.get("matchId"));

		this.matchConfigId = a.readValue(int.class, null, b.get("matchConfigId"));

		this.gameConfigId = a.readValue(String.class, null, b.get("gameConfigId"));

		// Json creates the Challenger and fills it by calling the Challenger's own read on the
		// "challenger" object.
		this.challenger = a.readValue(Challenger.class, null, b.get("challenger"));

		this.manualMatchingType = ProtocolNames.fromOrdinalOfTwo(a.readValue(int.class, null, b.get("manualMatchingType")));

		this.synchroType = EnumMappings.toAltValue(a.readValue(int.class, null, b.get("synchroType")));

		this.asyncGameSessionId = a.readValue(String.class, null, b.get("asyncGameSesssionId"));

		this.oldMatchId = b.has("oldMatchId") ? a.readValue(long.class, null, b.get("oldMatchId")) : 0;
	}

	/**
	 * Opponent identity. The id is read with the named-child overload, and the name is read from
	 * the "name" child.
	 */
	public static final class Challenger implements Json.Serializable {
		public long id;

		public String name;

		@Override
		public void write(Json a) {
			a.writeValue("id", this.id);

			a.writeValue("name", this.name);
		}

		@Override
		public void read(Json a, JsonValue b) {
			this.id = (Long) a.readValue("id", long.class, b);

			this.name = a.readValue(String.class, null, b.get("name"));
		}
	}
}
