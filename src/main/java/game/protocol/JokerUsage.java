package game.protocol;

import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

/**
 * Reports a player's joker use for one game config: which joker, how many, the award and a game
 * count.
 */
public final class JokerUsage extends CodeCategoryMessage {

	public String gameConfigId;
	public long playerId;
	public String jokerId;
	public int jokerCount;
	public int jokerAward;
	public int gameCount;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		// Every field goes under its own field name, in the same order on write and read.
		a.writeField(this.gameConfigId, "gameConfigId");

		a.writeField(this.playerId, "playerId");

		a.writeField(this.jokerId, "jokerId");

		a.writeField(this.jokerCount, "jokerCount");

		a.writeField(this.jokerAward, "jokerAward");

		a.writeField(this.gameCount, "gameCount");
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		this.gameConfigId = a.readField(String.class, null, b.getField("gameConfigId"));

		this.playerId = a.readField(long.class, null, b.getField("playerId"));

		this.jokerId = a.readField(String.class, null, b.getField("jokerId"));

		this.jokerCount = a.readField(int.class, null, b.getField("jokerCount"));

		this.jokerAward = a.readField(int.class, null, b.getField("jokerAward"));

		this.gameCount = a.readField(int.class, null, b.getField("gameCount"));
	}
}
