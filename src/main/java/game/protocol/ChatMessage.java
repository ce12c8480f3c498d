package game.protocol;

import app.messages.CodeCategoryMessage;
import codec.MessageCodec;
import codec.MessageReader;

/**
 * A chat text from one sender within a game session.
 */
public final class ChatMessage extends CodeCategoryMessage {

	public long sender;
	public String message;
	public String gameSessionId;

	@Override
	public void write(MessageCodec a) {
		super.write(a);
		a.writeField(this.sender, "sender");

		// The wire keys "msg" and "gsid" differ from the field names, and read uses the same short
		// keys.
		a.writeField(this.message, "msg");

		a.writeField(this.gameSessionId, "gsid");
	}

	@Override
	public void read(MessageCodec a, MessageReader b) {
		super.read(a, b);
		this.sender = a.readField(long.class, null, b.getField("sender"));

		this.message = a.readField(String.class, null, b.getField("msg"));

		this.gameSessionId = a.readField(String.class, null, b.getField("gsid"));
	}
}
