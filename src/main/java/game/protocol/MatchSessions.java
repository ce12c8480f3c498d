/*
 * Groups a match's game sessions, each holding per-player scores, into nested lists. Json
 * serializes the outer SessionScores list and each session's PlayerScoreEntry list. It rebuilds
 * the nested objects from the element classes passed to writeValue and readValue.
 */
package game.protocol;

import java.util.ArrayList;
import java.util.List;
import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class MatchSessions extends CodeCategoryMessage {

	public long matchId;
	public List<SessionScores> gameSessions;

	@Override
	public void write(Json a) {
		super.write(a);
		a.writeValue("matchId", this.matchId);

		a.writeValue("gameSessions", this.gameSessions, ArrayList.class, SessionScores.class);
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		this.matchId = a.readValue(long.class, null, b.get("matchId"));

		// Unlike GameSessionScores, there is no fallback key or empty default here: an absent
		// "gameSessions" leaves the field null.
		this.gameSessions = a.readValue(ArrayList.class, SessionScores.class, b.get("gameSessions"));
	}

	public static final class SessionScores implements Json.Serializable {

		public String gameSessionId;

		/**
		 * Read only from "playerScores".
		 */
		public List<PlayerScoreEntry> playerScores;

		@Override
		public void write(Json a) {
			a.writeValue("gameSessionId", this.gameSessionId);

			a.writeValue("playerScores", this.playerScores, ArrayList.class, PlayerScoreEntry.class);
		}

		@Override
		public void read(Json a, JsonValue b) {
			this.gameSessionId = (String) a.readValue("gameSessionId", String.class, b);

			this.playerScores = a.readValue(ArrayList.class, PlayerScoreEntry.class, b.get("playerScores"));
		}
	}

	/**
	 * Has the same shape and keys as GameSessionScores.ScoreEntry but is a separate type, so
	 * changes to one do not reach the other.
	 */
	public static final class PlayerScoreEntry implements Json.Serializable {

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
