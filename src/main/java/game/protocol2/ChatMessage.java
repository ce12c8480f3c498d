/*
 * A request with the Chat op code plus a free-text "msg" field; the base fields are written and
 * read first, then the text.
 */
package game.protocol2;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class ChatMessage extends Message2 {
	public String msg;

	public ChatMessage(String msg) {
		super(OpCode.Chat);
		this.msg = msg;
	}

	@Override
	public final void write(Json codec) {
		super.write(codec);
		codec.writeValue("msg", msg);
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);
		this.msg = codec.readValue(String.class, null, reader.get("msg"));
	}
}
