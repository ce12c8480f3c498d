package game.protocol;

import app.compat.EnumMappings;
import game.service.ProtocolNames;
import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

/**
 * The status of one player in one match.
 */
public final class PlayerMatchStatus extends CodeCategoryMessage {

	public int status;
	public long playerId;
	public long matchId;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		// Status is written by EnumMappings.logMessage under "status" but decoded by
		// ProtocolNames.toStatus, so change both together.
		EnumMappings.logMessage(this.status, a, "status");
		a.writeField(this.playerId, "playerId");

		a.writeField(this.matchId, "matchId");
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		this.status = ProtocolNames.toStatus(a.readField(int.class, null, b.getField("status")));

		this.playerId = a.readField(long.class, null, b.getField("playerId"));

		this.matchId = a.readField(long.class, null, b.getField("matchId"));
	}
}
