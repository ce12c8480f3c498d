/*
 * A player's standing in one game configuration, covering balance, league entry, rank and game
 * counts, serialized after the inherited fields.
 */
package game.protocol;

import app.messages.CodeCategoryMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class PlayerStanding extends CodeCategoryMessage {

	public String gameConfigId;
	public long playerId;
	public long balance;
	public int leagueEntryId;
	public int rank;
	public int gamesPlayed;
	public int paidGames;

	@Override
	public void write(Json a) {
		super.write(a);
		a.writeValue("gameConfigId", this.gameConfigId);

		a.writeValue("playerId", this.playerId);

		a.writeValue("balance", this.balance);

		// The keys "leid", "n_games" and "n_paid" differ from the field names. Renaming the fields
		// is harmless, but the keys must match what the peer sends.
		a.writeValue("leid", this.leagueEntryId);

		a.writeValue("rank", this.rank);

		a.writeValue("n_games", this.gamesPlayed);

		a.writeValue("n_paid", this.paidGames);
	}

	@Override
	public void read(Json a, JsonValue b) {
		super.read(a, b);
		this.gameConfigId = a.readValue(String.class, null, b.get("gameConfigId"));

		this.playerId = a.readValue(long.class, null, b.get("playerId"));

		// The balance is a long here, unlike the double used in GameBalanceConfig.
		this.balance = a.readValue(long.class, null, b.get("balance"));

		this.leagueEntryId = a.readValue(int.class, null, b.get("leid"));

		this.rank = a.readValue(int.class, null, b.get("rank"));

		this.gamesPlayed = a.readValue(int.class, null, b.get("n_games"));

		this.paidGames = a.readValue(int.class, null, b.get("n_paid"));
	}
}
