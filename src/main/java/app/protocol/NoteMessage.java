package app.protocol;

import app.messages.CodeMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

/**
 * Wraps one Note, written under "note" after the base fields.
 */
public final class NoteMessage extends CodeMessage {
    /**
     * Both keys, "type" and "data", are always written. Deserialize must look them up under the
     * same names.
     */
    public static final class Note implements MessageCodec.Element {
        public String type;
        public String data;

        @Override
        public final void serialize(MessageCodec codec) {
            codec.write(type, "type");
            codec.write(data, "data");
        }

        @Override
        public final void deserialize(MessageCodec codec, MessageReader reader) {
            // "type" goes through a helper and "data" through readValue, but both use the keys
            // that serialize writes.
            type = (String) androidx.work.a_2.k(codec, reader, "type", String.class, null);
            data = codec.readValue(String.class, null, reader.get("data"));
        }
    }

    public Note note;

    public NoteMessage() {
        super(29);
    }

    @Override
    public final void serialize(MessageCodec codec) {
        super.serialize(codec);
        codec.write(note, "note");
    }

    @Override
    public final void deserialize(MessageCodec codec, MessageReader reader) {
        super.deserialize(codec, reader);
        note = codec.readValue(Note.class, null, reader.get("note"));
    }
}
