package app.model;

import serial.MessageCodec;
import serial.MessageReader;

public final class MatchResult implements MessageCodec.Codable {

	public int matchConfigId;
	public int winnings;
	public int losses;

	@Override
	public final void writeFields(MessageCodec codec) {
		codec.write(matchConfigId, "matchConfigId");
		codec.write(winnings, "winnings");
		// Losses use the key "loses" on both sides. Changing only one side breaks decoding.
		codec.write(losses, "loses");
	}

	@Override
	public final void readFields(MessageCodec codec, MessageReader reader) {
		matchConfigId = (Integer) androidx.work.a_2.k(codec, reader, "matchConfigId", int.class, null);
		winnings = codec.read(int.class, null, reader.child("winnings")).intValue();
		losses = codec.read(int.class, null, reader.child("loses")).intValue();
	}
}
