package app.model;

import serial.MessageCodec;
import serial.MessageReader;

public final class Balance implements MessageCodec.Codable {

	public long balance;
	public int gamesPlayed;

	@Override
	public final void writeFields(MessageCodec codec) {
		codec.write(balance, "balance");
		// The games count travels under "n_games". readFields must read the same key.
		codec.write(gamesPlayed, "n_games");
	}

	@Override
	public final void readFields(MessageCodec codec, MessageReader reader) {
		balance = (Long) androidx.work.a_2.k(codec, reader, "balance", long.class, null);
		gamesPlayed = codec.read(int.class, null, reader.child("n_games")).intValue();
	}
}
