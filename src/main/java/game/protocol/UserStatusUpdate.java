package game.protocol;

import game.service.EnumMappers;
import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

public final class UserStatusUpdate extends CodeCategoryMessage {

	public String gameConfigId;
	public long userId;
	public String userName;
	public int userRank;
	public int userLevel;
	public long userBalance;
	/**
	 * Defaults to 1 when not set. Only the mapped value reaches the wire.
	 */
	public int requestedStatus = 1;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		a.writeField(this.gameConfigId, "gameConfigId");

		a.writeField(this.userId, "userId");

		a.writeField(this.userName, "userName");

		a.writeField(this.userRank, "userRank");

		a.writeField(this.userLevel, "userLevel");

		a.writeField(this.userBalance, "userBalance");

		// Sent as statusCodeValue(requestedStatus), not the raw int, and read converts back with
		// toStatusCode. A round trip keeps the value only if the two mappings agree.
		a.writeField(EnumMappers.statusCodeValue(this.requestedStatus), "requestedStatus");
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		this.gameConfigId = a.readField(String.class, null, b.getField("gameConfigId"));

		this.userId = a.readField(long.class, null, b.getField("userId"));

		this.userName = a.readField(String.class, null, b.getField("userName"));

		this.userRank = a.readField(int.class, null, b.getField("userRank"));

		this.userLevel = a.readField(int.class, null, b.getField("userLevel"));

		this.userBalance = a.readField(long.class, null, b.getField("userBalance"));

		this.requestedStatus = EnumMappers.toStatusCode(a.readField(int.class, null, b.getField("requestedStatus")));
	}
}
