/*
 * JSON model of a match, with its id under matchID and a list of PlayerSlot entries under players.
 * Each slot holds a player id, an owner flag and a result value. The result is written through
 * EnumMappings.logMessage and read back by matching IntArrays.ordinal over IntArrays.values(4).
 */
package app.model;

import app.compat.EnumMappings;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import util.IntArrays;

import java.util.ArrayList;
import java.util.List;

public final class MatchPlayers implements Json.Serializable {

	public long matchId;
	public List<PlayerSlot> players;

	public static final class PlayerSlot implements Json.Serializable {

		public long playerId;
		public boolean owner;
		public int result;

		@Override
		public final void write(Json codec) {
			codec.writeValue("id", playerId);
			codec.writeValue("owner", owner);
			// Encoded through EnumMappings.logMessage under "res". readFields reverses it by
			// matching IntArrays.ordinal.
			EnumMappings.logMessage(result, codec, "res");
		}

		@Override
		public final void read(Json codec, JsonValue reader) {
			playerId = (Long) codec.readValue("id", long.class, (Class) null, reader);
			// A missing id or owner key yields null, and unboxing it throws NullPointerException.
			owner = codec.readValue(boolean.class, null, reader.get("owner")).booleanValue();

			// Finds the entry of IntArrays.values(4) whose ordinal equals the stored number. No
			// match throws IllegalArgumentException.
			final int rawValue = codec.readValue(int.class, null, reader.get("res")).intValue();
			final int[] allValues = IntArrays.values(4);
			// Linear search where the first match wins; a stored 2 picks the first element whose
			// ordinal is 2.
			for (int i = 0; i < allValues.length; i++) {
				if (IntArrays.ordinal(allValues[i]) == rawValue) {
					result = allValues[i];
					return;
				}
			}
			throw new IllegalArgumentException("" + rawValue);
		}
	}

	@Override
	public final void write(Json codec) {
		codec.writeValue("matchID", matchId);
		codec.writeValue("players", players, ArrayList.class, PlayerSlot.class);
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		matchId = (Long) codec.readValue("matchID", long.class, (Class) null, reader);
		// Each element is built as a PlayerSlot through its read method; a missing players key
		// leaves the list null.
		players = (List<PlayerSlot>) codec.readValue(ArrayList.class, PlayerSlot.class, reader.get("players"));
	}
}
