package game.protocol;

import app.compat.EnumMappings;
import game.service.ProtocolNames;
import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

/**
 * A status plus a virtual balance held as a long under "virtBalance", unlike the double "vb" in
 * GameBalanceConfig.
 */
public final class VirtualBalance extends CodeCategoryMessage {

	public int status;
	public long virtualBalance;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		EnumMappings.logMessage(this.status, a, "status");
		a.writeField(this.virtualBalance, "virtBalance");
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		this.status = ProtocolNames.toStatus(a.readField(int.class, null, b.getField("status")));

		this.virtualBalance = a.readField(long.class, null, b.getField("virtBalance"));
	}
}
