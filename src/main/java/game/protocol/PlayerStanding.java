package game.protocol;

import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

/**
 * A player's standing in one game config: balance, league entry, rank and game counts.
 */
public final class PlayerStanding extends CodeCategoryMessage {

	public String gameConfigId;
	public long playerId;
	public long balance;
	public int leagueEntryId;
	public int rank;
	public int gamesPlayed;
	public int paidGames;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		a.writeField(this.gameConfigId, "gameConfigId");

		a.writeField(this.playerId, "playerId");

		a.writeField(this.balance, "balance");

		// The wire keys "leid", "n_games" and "n_paid" differ from the field names, and read uses
		// the same short keys.
		a.writeField(this.leagueEntryId, "leid");

		a.writeField(this.rank, "rank");

		a.writeField(this.gamesPlayed, "n_games");

		a.writeField(this.paidGames, "n_paid");
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		this.gameConfigId = a.readField(String.class, null, b.getField("gameConfigId"));

		this.playerId = a.readField(long.class, null, b.getField("playerId"));

		this.balance = a.readField(long.class, null, b.getField("balance"));

		this.leagueEntryId = a.readField(int.class, null, b.getField("leid"));

		this.rank = a.readField(int.class, null, b.getField("rank"));

		this.gamesPlayed = a.readField(int.class, null, b.getField("n_games"));

		this.paidGames = a.readField(int.class, null, b.getField("n_paid"));
	}
}
