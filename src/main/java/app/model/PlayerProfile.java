package app.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys written in writeFields must match those read in readFields. The uid and rank travel as
 * "playerUID" and "playerRank", not under the Java field names.
 */
public final class PlayerProfile implements Json.Serializable {

	public long playerUid;
	public int rank;
	public String playerName;
	public double value;
	public List<ExtraField> additionalData;

	public static final class ExtraField implements Json.Serializable {

		public String name;
		public double value;

		@Override
		public final void writeFields(Json codec) {
			codec.write(name, "name");
			codec.write(value, "value");
		}

		@Override
		public final void readFields(Json codec, JsonValue reader) {
			name = (String) codec.readValue("name", String.class, (Class) null, reader);
			value = codec.read(double.class, null, reader.child("value")).doubleValue();
		}
	}

	@Override
	public final void writeFields(Json codec) {
		codec.write(playerUid, "playerUID");
		codec.write(rank, "playerRank");
		codec.write(playerName, "playerName");
		codec.write(value, "value");
		// Written as an ArrayList of ExtraField, so readFields must name the same element class to
		// decode it.
		codec.writeList("additionalData", additionalData, ArrayList.class, ExtraField.class);
	}

	@Override
	public final void readFields(Json codec, JsonValue reader) {
		// Unboxed from Long, so a null result here throws NullPointerException.
		playerUid = (Long) codec.readValue("playerUID", long.class, (Class) null, reader);
		rank = codec.read(int.class, null, reader.child("playerRank")).intValue();
		playerName = codec.read(String.class, null, reader.child("playerName"));

		value = codec.read(double.class, null, reader.child("value")).doubleValue();
		additionalData = codec.read(ArrayList.class, ExtraField.class, reader.child("additionalData"));
	}
}
