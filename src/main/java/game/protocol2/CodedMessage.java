package game.protocol2;

import codec.MessageCodec;
import codec.MessageReader;

public abstract class CodedMessage extends Message2 {
	public OpCode opCode;

	/**
	 * super(2) selects the reply form, so write emits the status, then the code.
	 */
	public CodedMessage() {
		super(2);
	}

	@Override
	public void write(MessageCodec codec) {
		super.write(codec);
		codec.writeValue(opCode.value, "code");
	}

	@Override
	public void read(MessageCodec codec, MessageReader reader) {
		super.read(codec, reader);
		this.opCode = OpCode.fromValue(codec.readValue(int.class, null, reader.get("code")));
	}
}
