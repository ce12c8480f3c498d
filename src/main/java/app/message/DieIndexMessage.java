package app.message;

import protocol.BaseMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class DieIndexMessage extends BaseMessage {
	public final int variant;
	public int dieIndex;

	public DieIndexMessage(int die, int messageType) {
		// messageType 1 gives type 7 and any other value gives 6. dieIndex is sent for both.
		super(messageType != 1 ? 6 : 7);
		dieIndex = die;
		variant = messageType;
	}

	@Override
	public final void writeFields(MessageCodec codec) {
		super.writeFields(codec);
		codec.writeField(dieIndex, "dieIndex");
	}

	@Override
	public final void readFields(MessageCodec codec, MessageReader reader) {
		super.readFields(codec, reader);
		dieIndex = (Integer) codec.readField(Integer.TYPE, null, reader.getField("dieIndex"));
	}
}
