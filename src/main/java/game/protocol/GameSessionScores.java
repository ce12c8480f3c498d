package game.protocol;

import java.util.ArrayList;
import java.util.List;
import app.model.AppLogger;
import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

/**
 * Per-player scores for one game session.
 */
public final class GameSessionScores extends CodeCategoryMessage {

	public String gameSessionId;
	public List<ScoreEntry> scores;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		a.writeField(this.gameSessionId, "gameSessionId");

		// Always written under "scores", while read also accepts "playerScores".
		a.writeList("scores", this.scores, ArrayList.class, ScoreEntry.class);
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		this.gameSessionId = a.readField(String.class, null, b.getField("gameSessionId"));

		// Scores may arrive under either key; fall back to an empty list
		if (b.hasField("scores")) {
			// If both keys are present, "scores" wins and "playerScores" is ignored.
			this.scores = a.readField(ArrayList.class, ScoreEntry.class, b.getField("scores"));
		} else if (b.hasField("playerScores")) {
			this.scores = a.readField(ArrayList.class, ScoreEntry.class, b.getField("playerScores"));
		} else {
			// With neither key, scores becomes an empty list, never null. The error is only
			// logged, not thrown.
			this.scores = new ArrayList<>();
			AppLogger.error("No scores found!");
		}
	}

	/**
	 * One player's score; clientId and score are both longs.
	 */
	public static final class ScoreEntry implements MessageCodec.Element {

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
