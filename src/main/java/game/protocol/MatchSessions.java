package game.protocol;

import java.util.ArrayList;
import java.util.List;
import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

/**
 * All game sessions of one match, each with its own per-player score list.
 */
public final class MatchSessions extends CodeCategoryMessage {

	public long matchId;
	public List<SessionScores> gameSessions;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		a.writeField(this.matchId, "matchId");

		// A nested list: each SessionScores writes its own "playerScores" list in turn.
		a.writeList("gameSessions", this.gameSessions, ArrayList.class, SessionScores.class);
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		this.matchId = a.readField(long.class, null, b.getField("matchId"));

		this.gameSessions = a.readField(ArrayList.class, SessionScores.class, b.getField("gameSessions"));
	}

	/**
	 * One session's id and its player scores.
	 */
	public static final class SessionScores implements MessageCodec.Element {

		public String gameSessionId;

		public List<PlayerScoreEntry> playerScores;

		@Override
		public void write(MessageCodec a) {
			a.writeField(this.gameSessionId, "gameSessionId");

			a.writeList("playerScores", this.playerScores, ArrayList.class, PlayerScoreEntry.class);
		}

		@Override
		public void read(MessageCodec a, MessageReader b) {
			this.gameSessionId = (String) androidx.work.a_2.k(a, b, "gameSessionId", String.class, null);

			// Only the "playerScores" key is read here. Unlike GameSessionScores, there is no
			// fallback key and no empty-list default.
			this.playerScores = a.readField(ArrayList.class, PlayerScoreEntry.class, b.getField("playerScores"));
		}
	}

	/**
	 * Same clientId and score layout as GameSessionScores.ScoreEntry, but a separate type.
	 */
	public static final class PlayerScoreEntry implements MessageCodec.Element {

		public long clientId, score;

		@Override
		public void write(MessageCodec a) {
			a.writeField(this.clientId, "clientId");

			a.writeField(this.score, "score");
		}

		@Override
		public void read(MessageCodec a, MessageReader b) {
			this.clientId = (Long) androidx.work.a_2.k(a, b, "clientId", long.class, null);

			this.score = a.readField(long.class, null, b.getField("score"));
		}
	}
}
