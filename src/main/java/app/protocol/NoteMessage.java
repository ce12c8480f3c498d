/*
 * Message under code 29 carrying a single Note, a pair of free-form type and data strings nested
 * as a JSON object under the key note.
 */
package app.protocol;

import app.messages.CodeMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class NoteMessage extends CodeMessage {
    public static final class Note implements Json.Serializable {
        public String type;
        public String data;

        @Override
        public final void write(Json codec) {
            codec.writeValue("type", type);
            codec.writeValue("data", data);
        }

        @Override
        public final void read(Json codec, JsonValue reader) {
            // This readValue overload reads the named child of reader, equivalent to the
            // reader.get form on the next line.
            type = (String) codec.readValue("type", String.class, reader);
            data = codec.readValue(String.class, null, reader.get("data"));
        }
    }

    public Note note;

    public NoteMessage() {
        super(29);
    }

    @Override
    public final void write(Json codec) {
        super.write(codec);
        // note is written as a nested object through Note.write.
        codec.writeValue("note", note);
    }

    @Override
    public final void read(Json codec, JsonValue reader) {
        super.read(codec, reader);
        note = codec.readValue(Note.class, null, reader.get("note"));
    }
}
