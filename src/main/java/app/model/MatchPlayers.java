package app.model;

import app.compat.EnumMappings;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import strings.MessageFormat;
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
		public final void writeFields(Json codec) {
			codec.write(playerId, "id");
			codec.write(owner, "owner");
			// Encoded through EnumMappings.logMessage under "res". readFields reverses it by
			// matching IntArrays.toKind.
			EnumMappings.logMessage(result, codec, "res");
		}

		@Override
		public final void readFields(Json codec, JsonValue reader) {
			playerId = (Long) codec.readValue("id", long.class, (Class) null, reader);
			owner = codec.read(boolean.class, null, reader.child("owner")).booleanValue();

			// Finds the entry of IntArrays.valuesFor(4) whose toKind equals the stored number. No
			// match throws IllegalArgumentException.
			final int rawValue = codec.read(int.class, null, reader.child("res")).intValue();
			final int[] allValues = IntArrays.valuesFor(4);
			for (int i = 0; i < allValues.length; i++) {
				if (IntArrays.toKind(allValues[i]) == rawValue) {
					result = allValues[i];
					return;
				}
			}
			throw new IllegalArgumentException(MessageFormat.format("", rawValue));
		}
	}

	@Override
	public final void writeFields(Json codec) {
		codec.write(matchId, "matchID");
		codec.writeList("players", players, ArrayList.class, PlayerSlot.class);
	}

	@Override
	public final void readFields(Json codec, JsonValue reader) {
		matchId = (Long) codec.readValue("matchID", long.class, (Class) null, reader);
		// Decoded as an ArrayList of PlayerSlot, matching the class pair used in writeFields.
		players = (List<PlayerSlot>) codec.read(ArrayList.class, PlayerSlot.class, reader.child("players"));
	}
}
