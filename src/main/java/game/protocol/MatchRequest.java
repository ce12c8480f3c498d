package game.protocol;

import app.compat.EnumMappings;
import game.service.ProtocolNames;
import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

/**
 * A match request with a challenger. oldMatchId is an optional extra field.
 */
public final class MatchRequest extends CodeCategoryMessage {

	public int status;
	public long matchId;
	public int matchConfigId;
	public String gameConfigId;
	public Challenger challenger;
	public int manualMatchingType;
	public int synchroType;
	public String asyncGameSessionId;
	public long oldMatchId;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		EnumMappings.logMessage(this.status, a, "status");
		a.writeField(this.matchId, "matchId");

		a.writeField(this.matchConfigId, "matchConfigId");

		a.writeField(this.gameConfigId, "gameConfigId");

		a.writeField(this.challenger, "challenger");

		// Both fields are written through logMessage but read through different mappers:
		// ProtocolNames.forward and EnumMappings.toAltValue.
		EnumMappings.logMessage(this.manualMatchingType, a, "manualMatchingType");
		EnumMappings.logMessage(this.synchroType, a, "synchroType");
		// Read matches this key string character for character, so edit both sides together.
		a.writeField(this.asyncGameSessionId, "asyncGameSesssionId");

		// oldMatchId is only sent when set
		if (this.oldMatchId != 0l) {
			a.writeField(this.oldMatchId, "oldMatchId");
		}
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		this.status = ProtocolNames.toStatus(a.readField(int.class, null, b.getField("status")));

		this.matchId = a.readField(long.class, null, b.getField("matchId"));

		this.matchConfigId = a.readField(int.class, null, b.getField("matchConfigId"));

		this.gameConfigId = a.readField(String.class, null, b.getField("gameConfigId"));

		this.challenger = a.readField(Challenger.class, null, b.getField("challenger"));

		this.manualMatchingType = ProtocolNames.forward(a.readField(int.class, null, b.getField("manualMatchingType")));

		this.synchroType = EnumMappings.toAltValue(a.readField(int.class, null, b.getField("synchroType")));

		this.asyncGameSessionId = a.readField(String.class, null, b.getField("asyncGameSesssionId"));

		// An absent key reads as 0, so zero means "not set" in both directions. An oldMatchId of 0
		// is never written and comes back as 0.
		this.oldMatchId = b.hasField("oldMatchId") ? a.readField(long.class, null, b.getField("oldMatchId")) : 0;
	}

	/**
	 * The challenger's id and name, nested inside MatchRequest.
	 */
	public static final class Challenger implements MessageCodec.Element {
		public long id;

		public String name;

		@Override
		public void write(MessageCodec a) {
			a.writeField(this.id, "id");

			a.writeField(this.name, "name");
		}

		@Override
		public void read(MessageCodec a, MessageReader b) {
			this.id = (Long) androidx.work.a_2.k(a, b, "id", long.class, null);

			this.name = a.readField(String.class, null, b.getField("name"));
		}
	}
}
