package game.protocol2;

import codec.MessageCodec;
import codec.MessageReader;

public final class ChatMessage extends Message2 {
	public String msg;

	public ChatMessage(String msg) {
		super(OpCode.Chat);
		this.msg = msg;
	}

	@Override
	public final void write(MessageCodec codec) {
		// The text follows the request and op code fields; read keeps the same order.
		super.write(codec);
		codec.writeValue(msg, "msg");
	}

	@Override
	public final void read(MessageCodec codec, MessageReader reader) {
		super.read(codec, reader);
		this.msg = codec.readValue(String.class, null, reader.get("msg"));
	}
}
