/*
 * JSON model of one player entry: a uid, a rank, a name, a numeric value and a list of extra named
 * numbers. Writing and reading use the same keys: playerUID, playerRank, playerName, value and
 * additionalData. Each ExtraField writes and reads its own name and value.
 */
package app.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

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
		public final void write(Json codec) {
			codec.writeValue("name", name);
			codec.writeValue("value", value);
		}

		@Override
		public final void read(Json codec, JsonValue reader) {
			name = (String) codec.readValue("name", String.class, (Class) null, reader);
			value = codec.readValue(double.class, null, reader.get("value")).doubleValue();
		}
	}

	@Override
	public final void write(Json codec) {
		codec.writeValue("playerUID", playerUid);
		codec.writeValue("playerRank", rank);
		codec.writeValue("playerName", playerName);
		codec.writeValue("value", value);
		// Passing the element class sends each item through ExtraField.write; a null list is
		// written as JSON null.
		codec.writeValue("additionalData", additionalData, ArrayList.class, ExtraField.class);
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		// playerUID, playerRank and value are required, and a missing one unboxes null and throws
		// NullPointerException; a missing playerName or additionalData just leaves that field
		// null.
		playerUid = (Long) codec.readValue("playerUID", long.class, (Class) null, reader);
		rank = codec.readValue(int.class, null, reader.get("playerRank")).intValue();
		playerName = codec.readValue(String.class, null, reader.get("playerName"));

		value = codec.readValue(double.class, null, reader.get("value")).doubleValue();
		// The raw ArrayList is assigned to List<ExtraField> without a check; its items are
		// ExtraField because that element class is passed.
		additionalData = codec.readValue(ArrayList.class, ExtraField.class, reader.get("additionalData"));
	}
}
