package app.game;

import codec.MessageCodec;
import codec.MessageReader;

/**
 * An id and a name, written and read under the keys "id" and "name".
 */
public final class NamedEntityAdapter implements MessageCodec.Adapter {
    public int id;
    public String name;


    @Override
    public void write(MessageCodec codec) {
        codec.writeValue(this.id, "id");
        codec.writeValue(this.name, "name");
    }

    @Override
    public void read(MessageCodec codec, MessageReader reader) {
        this.id = ((Integer) androidx.work.a_2.k(codec, reader, "id", Integer.TYPE, null)).intValue();
        // name can come back null.
        this.name = (String) codec.readValue(String.class, null, reader.field("name"));
    }
}
