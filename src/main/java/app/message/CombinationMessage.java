package app.message;

import protocol.BaseMessage;
import scoring.Section;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class CombinationMessage extends BaseMessage {
    public int combinationId;
    public Section scoringSequence;

    public CombinationMessage() {
        super(5);
    }

    @Override
    public final void writeFields(MessageCodec codec) {
        super.writeFields(codec);

        codec.writeField(combinationId, "combinationId");
        // scoringSequence must be non-null; only its value is sent.
        codec.writeField(scoringSequence.value, "scoringSequence");
    }

    @Override
    public final void readFields(MessageCodec codec, MessageReader reader) {
        super.readFields(codec, reader);

        combinationId = (Integer) codec.readField(Integer.TYPE, null, reader.getField("combinationId"));

        int value = (Integer) codec.readField(Integer.TYPE, null, reader.getField("scoringSequence"));
        // Turns the wire value back into a Section, reversing the write above.
        scoringSequence = Section.fromValue(value);
    }
}
