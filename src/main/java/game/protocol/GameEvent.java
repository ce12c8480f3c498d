package game.protocol;

import game.service.EnumMappers;
import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

public final class GameEvent extends CodeCategoryMessage {

	/**
	 * Defaults to 1. Written through resultCodeValue and read back through toResultCode.
	 */
	public int type = 1;
	public String gameConfigId;
	public String gameSessionId;
	public long sender;
	public String value;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		a.writeField(EnumMappers.resultCodeValue(this.type), "type");
		a.writeField(this.gameConfigId, "gameConfigId");
		a.writeField(this.gameSessionId, "gsid");
		// Write always sends sender and value, though read treats both as optional.
		a.writeField(this.sender, "sender");
		a.writeField(this.value, "value");
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		final int typeCode = a.readField(int.class, null, b.getField("type"));
		this.type = EnumMappers.toResultCode(typeCode);
		this.gameConfigId = a.readField(String.class, null, b.getField("gameConfigId"));
		this.gameSessionId = a.readField(String.class, null, b.getField("gsid"));
		// "sender" and "value" are optional on the wire
		this.sender = b.hasField("sender") ? a.readField(long.class, null, b.getField("sender")) : 0;
		this.value = b.hasField("value") ? a.readField(String.class, null, b.getField("value")) : "";
	}
}
