package app.message;

import protocol.VariantMessage;
import serialization.Codec;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class TurnTimerMessage extends VariantMessage {
	public long curPlayerId;
	public Integer secondsLeftForTurn;
	public Integer secondsLeftForReconnect;

	@Override
	public final void writeFields(MessageCodec codec) {
		super.writeFields(codec);
		if (variant == 1) {
			// The player id travels as a decimal string, so 42 is sent as "42" and parsed back
			// with Long.parseLong.
			codec.writeField(String.valueOf(curPlayerId), "curPlayerId");

			// Both counts are boxed Integer, so either may be null.
			codec.writeField(secondsLeftForTurn, "secondsLeftForTurn");
			codec.writeField(secondsLeftForReconnect, "secondsLeftForReconnect");
		}
	}

	@Override
	public final void readFields(MessageCodec codec, MessageReader reader) {
		super.readFields(codec, reader);
		if (variant == 1) {
			curPlayerId = Long.parseLong((String) codec.readField(String.class, null, reader.getField("curPlayerId")));
			secondsLeftForTurn = Codec.readOptionalInt(reader, "secondsLeftForTurn");
			secondsLeftForReconnect = Codec.readOptionalInt(reader, "secondsLeftForReconnect");
		}
	}
}
