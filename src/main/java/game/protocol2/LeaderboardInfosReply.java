/*
 * A reply listing the available leaderboards as named indexes after its status and op code.
 */
package game.protocol2;

import app.model.NamedIndex;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.List;

public final class LeaderboardInfosReply extends CodedMessage {
	public List<NamedIndex> leaderboards;

	@Override
	public final void write(Json codec) {
		super.write(codec);
		// A null list is left out of the JSON entirely.
		if (leaderboards != null) {
			codec.writeValue("leaderboards", leaderboards, ArrayList.class, NamedIndex.class);
		}
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);

		// An absent key gives an empty list rather than null, matching how write omits a null
		// list.
		if (reader.has("leaderboards")) {
			leaderboards = codec.readValue(ArrayList.class, NamedIndex.class, reader.get("leaderboards"));
		} else {
			leaderboards = new ArrayList<>();
		}
	}
}
