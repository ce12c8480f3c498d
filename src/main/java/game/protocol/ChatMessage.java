/*
 * A chat line exchanged over the message protocol. The sender id, the text and the game session id
 * are written to and read from JSON under short keys, after the base class handles its inherited
 * fields.
 */
package game.protocol;

import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class ChatMessage extends CodeCategoryMessage {

	public long sender;
	public String message;
	public String gameSessionId;

	@Override
	public void write(Json a) {
		super.write(a);
		a.writeValue("sender", this.sender);

		a.writeValue("msg", this.message);

		a.writeValue("gsid", this.gameSessionId);
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		// A missing "sender" key makes readValue return null, and unboxing that null to long
		// fails.
		this.sender = a.readValue(long.class, null, b.get("sender"));

		this.message = a.readValue(String.class, null, b.get("msg"));

		this.gameSessionId = a.readValue(String.class, null, b.get("gsid"));
	}
}
