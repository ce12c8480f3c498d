package game.protocol;

import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

/**
 * Carries a game config id and a virtual balance held as a double.
 */
public final class GameBalanceConfig extends CodeCategoryMessage {

	public String gameConfigId;
	public double virtualBalance;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		a.writeField(this.gameConfigId, "gameConfigId");

		// Stored under the short key "vb", and read uses the same key.
		a.writeField(this.virtualBalance, "vb");
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		this.gameConfigId = a.readField(String.class, null, b.getField("gameConfigId"));

		this.virtualBalance = a.readField(double.class, null, b.getField("vb"));
	}
}
