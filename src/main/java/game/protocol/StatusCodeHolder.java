package game.protocol;

import game.service.ProtocolNames;
import util.MessageFormat;
import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

public final class StatusCodeHolder extends CodeCategoryMessage {

	public int status;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		// Sends the platform code, not the internal status value.
		a.writeField(ProtocolNames.toPlatformCode(this.status), "status");
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		final int ancientLegacyStatusCode = a.readField(int.class, null, b.getField("status"));
		// Find the status whose wire code matches the received value
		for (final int validPacketCode : ProtocolNames.values()) {
			// The first status in values() order whose platform code matches is taken.
			if (ProtocolNames.toPlatformCode(validPacketCode) == ancientLegacyStatusCode) {
				this.status = validPacketCode;
				return;
			}
		}
		// When no status matches, an IllegalArgumentException is thrown and status is not
		// assigned.
		throw new IllegalArgumentException(MessageFormat.format("", ancientLegacyStatusCode));
	}
}
