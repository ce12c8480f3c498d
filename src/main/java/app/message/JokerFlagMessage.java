package app.message;

import protocol.BaseMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class JokerFlagMessage extends BaseMessage {
    public final int variant;
    public boolean flag;

    public JokerFlagMessage(boolean flag, int type) {
        // Type 1 gives message type 4 and every other type gives 16.
        super(type != 1 ? 16 : 4);
        this.flag = flag;
        variant = type;
    }

    @Override
    public final void writeFields(MessageCodec codec) {
        super.writeFields(codec);
        // Variant 0 sends hide; every other variant sends useJoker.
        if (variant == 0) {
            codec.writeField(flag, "hide");
        } else if (this.flag) {
            codec.writeField(Boolean.TRUE, "useJoker");
        }
    }

    @Override
    public final void readFields(MessageCodec codec, MessageReader reader) {
        super.readFields(codec, reader);
        if (variant == 0) {
            flag = (boolean) codec.readField(boolean.class, null, reader.getField("hide"));
        } else {
            flag = reader.readBoolean("useJoker");
        }
    }
}
