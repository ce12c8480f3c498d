/*
 * The score list for one game session, where each entry is a client id and a score. Writing always
 * uses the "scores" key. Reading also accepts "playerScores", and if neither key is there it puts
 * in an empty list and logs an error.
 */
package game.protocol;

import java.util.ArrayList;
import java.util.List;
import app.model.AppLogger;
import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class GameSessionScores extends CodeCategoryMessage {

	public String gameSessionId;
	public List<ScoreEntry> scores;

	@Override
	public void write(Json a) {
		super.write(a);
		a.writeValue("gameSessionId", this.gameSessionId);

		// The element class lets Json rebuild ScoreEntry objects from the array on read.
		a.writeValue("scores", this.scores, ArrayList.class, ScoreEntry.class);
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		this.gameSessionId = a.readValue(String.class, null, b.get("gameSessionId"));

		// Scores may arrive under either key; fall back to an empty list
		if (b.has("scores")) {
			this.scores = a.readValue(ArrayList.class, ScoreEntry.class, b.get("scores"));
		} else if (b.has("playerScores")) {
			this.scores = a.readValue(ArrayList.class, ScoreEntry.class, b.get("playerScores"));
		} else {
			this.scores = new ArrayList<>();
			AppLogger.error("No scores found!");
		}
	}

	/**
	 * One player's result. Read expects both keys to be present, since a null result cannot be
	 * unboxed to long.
	 */
	public static final class ScoreEntry implements Json.Serializable {

		public long clientId, score;

		@Override
		public void write(Json a) {
			a.writeValue("clientId", this.clientId);

			a.writeValue("score", this.score);
		}

		@Override
		public void read(Json a, JsonValue b) {
			this.clientId = (Long) a.readValue("clientId", long.class, b);

			this.score = a.readValue(long.class, null, b.get("score"));
		}
	}
}
