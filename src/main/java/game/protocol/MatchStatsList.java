/*
 * Wraps a list of MatchResult objects under "matchStats". The element class given to readValue
 * lets Json build a MatchResult for each array entry.
 */
package game.protocol;

import java.util.ArrayList;
import java.util.List;
import app.model.MatchResult;
import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class MatchStatsList extends CodeCategoryMessage {
	public List<MatchResult> matchStats;

	@Override
	public void write(Json a) {
		super.write(a);
		a.writeValue("matchStats", this.matchStats, ArrayList.class, MatchResult.class);
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		this.matchStats = a.readValue(ArrayList.class, MatchResult.class, b.get("matchStats"));
	}
}
