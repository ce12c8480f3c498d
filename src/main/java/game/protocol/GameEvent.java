/*
 * A game event message made of a type code, a config id, a session id, a sender and a free-form
 * string value. The type is converted by EnumMappers in both directions. Sender and value get
 * defaults when they are absent.
 */
package game.protocol;

import game.service.EnumMappers;
import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class GameEvent extends CodeCategoryMessage {

	/**
	 * Defaults to 1. Write passes it through EnumMappers.resultCodeValue, so the wire holds the
	 * mapped code rather than this field's value.
	 */
	public int type = 1;
	public String gameConfigId;
	public String gameSessionId;
	public long sender;
	public String value;

	@Override
	public void write(Json a) {
		super.write(a);
		a.writeValue("type", EnumMappers.resultCodeValue(this.type));
		a.writeValue("gameConfigId", this.gameConfigId);
		a.writeValue("gsid", this.gameSessionId);
		a.writeValue("sender", this.sender);
		a.writeValue("value", this.value);
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		final int typeCode = a.readValue(int.class, null, b.get("type"));
		this.type = EnumMappers.toResultCode(typeCode);
		this.gameConfigId = a.readValue(String.class, null, b.get("gameConfigId"));
		this.gameSessionId = a.readValue(String.class, null, b.get("gsid"));
		// "sender" and "value" are optional on the wire
		this.sender = b.has("sender") ? a.readValue(long.class, null, b.get("sender")) : 0;
		this.value = b.has("value") ? a.readValue(String.class, null, b.get("value")) : "";
	}
}
