package game.protocol;

import app.compat.EnumMappings;
import game.service.ProtocolNames;
import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

/**
 * Match status with matchId and matchConfigId typed as strings, unlike the numeric ids in
 * MatchRequest.
 */
public final class MatchState extends CodeCategoryMessage {
	public int status;
	public String matchId;
	public String matchConfigId;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		// Status uses the same write and read mapping pair as PlayerMatchStatus.
		EnumMappings.logMessage(this.status, a, "status");
		a.writeField(this.matchId, "matchId");

		a.writeField(this.matchConfigId, "matchConfigId");
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		this.status = ProtocolNames.toStatus(a.readField(int.class, null, b.getField("status")));

		this.matchId = a.readField(String.class, null, b.getField("matchId"));

		this.matchConfigId = a.readField(String.class, null, b.getField("matchConfigId"));
	}
}
