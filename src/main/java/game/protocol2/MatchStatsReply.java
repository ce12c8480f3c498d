/*
 * A reply carrying a list of match results under "matchStats", after the status and op code.
 */
package game.protocol2;

import app.model.MatchResult;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import java.util.ArrayList;
import java.util.List;

public final class MatchStatsReply extends CodedMessage {
	public List<MatchResult> matchStats;

	@Override
	public final void write(Json codec) {
		super.write(codec);
		// The list is written even when null, and read has no fallback for a missing key.
		codec.writeValue("matchStats", matchStats, ArrayList.class, MatchResult.class);
	}

	@Override
	public final void read(Json codec, JsonValue reader) {
		super.read(codec, reader);
		matchStats = codec.readValue(ArrayList.class, MatchResult.class,reader.get("matchStats"));
	}
}
