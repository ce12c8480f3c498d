/*
 * Sends a single die index as message type 7 when messageType is 1 and type 6 otherwise;
 * messageType is kept in variant, but write and read handle only dieIndex.
 */
package app.message;

import protocol.BaseMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class DieIndexMessage extends BaseMessage {
	public final int variant;
	public int dieIndex;

	public DieIndexMessage(int die, int messageType) {
		super(messageType != 1 ? 6 : 7);
		dieIndex = die;
		variant = messageType;
	}

	@Override
	public final void write(Json codec) {
		super.write(codec);
		codec.writeValue("dieIndex", dieIndex);
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);
		dieIndex = (Integer) codec.readValue(Integer.TYPE, null, reader.get("dieIndex"));
	}
}
