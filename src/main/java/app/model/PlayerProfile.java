package app.model;

import serial.MessageCodec;
import serial.MessageReader;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys written in writeFields must match those read in readFields. The uid and rank travel as
 * "playerUID" and "playerRank", not under the Java field names.
 */
public final class PlayerProfile implements MessageCodec.Codable {

	public long playerUid;
	public int rank;
	public String playerName;
	public double value;
	public List<ExtraField> additionalData;

	public static final class ExtraField implements MessageCodec.Codable {

		public String name;
		public double value;

		@Override
		public final void writeFields(MessageCodec codec) {
			codec.write(name, "name");
			codec.write(value, "value");
		}

		@Override
		public final void readFields(MessageCodec codec, MessageReader reader) {
			name = (String) androidx.work.a_2.k(codec, reader, "name", String.class, null);
			value = codec.read(double.class, null, reader.child("value")).doubleValue();
		}
	}

	@Override
	public final void writeFields(MessageCodec codec) {
		codec.write(playerUid, "playerUID");
		codec.write(rank, "playerRank");
		codec.write(playerName, "playerName");
		codec.write(value, "value");
		// Written as an ArrayList of ExtraField, so readFields must name the same element class to
		// decode it.
		codec.writeList("additionalData", additionalData, ArrayList.class, ExtraField.class);
	}

	@Override
	public final void readFields(MessageCodec codec, MessageReader reader) {
		// Unboxed from Long, so a null result here throws NullPointerException.
		playerUid = (Long) androidx.work.a_2.k(codec, reader, "playerUID", long.class, null);
		rank = codec.read(int.class, null, reader.child("playerRank")).intValue();
		playerName = codec.read(String.class, null, reader.child("playerName"));

		value = codec.read(double.class, null, reader.child("value")).doubleValue();
		additionalData = codec.read(ArrayList.class, ExtraField.class, reader.child("additionalData"));
	}
}
