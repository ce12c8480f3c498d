/*
 * A user status update for a game configuration, carrying identity, rank, level, balance and a
 * requested status. Every field except requestedStatus uses its name as its key. requestedStatus
 * is converted by EnumMappers.statusCodeValue on write and by EnumMappers.toStatusCode on read.
 */
package game.protocol;

import game.service.EnumMappers;
import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class UserStatusUpdate extends CodeCategoryMessage {

	public String gameConfigId;
	public long userId;
	public String userName;
	public int userRank;
	public int userLevel;
	public long userBalance;
	/**
	 * Defaults to 1 before any read. The wire carries the mapped code, so this field and the
	 * number on the wire can differ.
	 */
	public int requestedStatus = 1;

	@Override
	public void write(Json a) {
		super.write(a);
		a.writeValue("gameConfigId", this.gameConfigId);

		a.writeValue("userId", this.userId);

		a.writeValue("userName", this.userName);

		a.writeValue("userRank", this.userRank);

		a.writeValue("userLevel", this.userLevel);

		a.writeValue("userBalance", this.userBalance);

		a.writeValue("requestedStatus", EnumMappers.statusCodeValue(this.requestedStatus));
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		this.gameConfigId = a.readValue(String.class, null, b.get("gameConfigId"));

		this.userId = a.readValue(long.class, null, b.get("userId"));

		// A String read from an absent key stays null rather than failing, unlike the primitive
		// fields.
		this.userName = a.readValue(String.class, null, b.get("userName"));

		this.userRank = a.readValue(int.class, null, b.get("userRank"));

		this.userLevel = a.readValue(int.class, null, b.get("userLevel"));

		this.userBalance = a.readValue(long.class, null, b.get("userBalance"));

		this.requestedStatus = EnumMappers.toStatusCode(a.readValue(int.class, null, b.get("requestedStatus")));
	}
}
