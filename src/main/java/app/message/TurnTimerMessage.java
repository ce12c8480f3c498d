/*
 * When status is 1, carries the id of the current player and the optional seconds left for the
 * turn and for reconnecting.
 */
package app.message;

import protocol.VariantMessage;
import serialization.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class TurnTimerMessage extends VariantMessage {
	public long curPlayerId;
	public Integer secondsLeftForTurn;
	public Integer secondsLeftForReconnect;

	@Override
	public final void write(Json codec) {
		super.write(codec);
		if (status == 1) {
			// The id travels as decimal text and is read back with Long.parseLong, so 42 becomes
			// "42" and back again.
			codec.writeValue("curPlayerId", String.valueOf(curPlayerId));

			codec.writeValue("secondsLeftForTurn", secondsLeftForTurn);
			codec.writeValue("secondsLeftForReconnect", secondsLeftForReconnect);
		}
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);
		if (status == 1) {
			curPlayerId = Long.parseLong((String) codec.readValue(String.class, null, reader.get("curPlayerId")));
			// The two countdowns are boxed Integers so they can hold null, and they are read
			// through Codec.readOptionalInt instead of being unboxed.
			secondsLeftForTurn = Codec.readOptionalInt(reader, "secondsLeftForTurn");
			secondsLeftForReconnect = Codec.readOptionalInt(reader, "secondsLeftForReconnect");
		}
	}
}
