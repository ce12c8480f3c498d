package game.protocol;

import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

/**
 * Pairs a match id with a player id, both longs written under their field names.
 */
public final class MatchPlayer extends CodeCategoryMessage {
	public long matchId;
	public long playerId;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		a.writeField(this.matchId, "matchId");

		a.writeField(this.playerId, "playerId");
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		this.matchId = a.readField(long.class, null, b.getField("matchId"));

		this.playerId = a.readField(long.class, null, b.getField("playerId"));
	}
}
