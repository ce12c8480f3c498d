package app.game;

import codec.MessageCodec;
import codec.MessageReader;

import java.util.ArrayList;
import java.util.List;

/**
 * An id with its list of side values. Keys must match between write and read.
 */
public final class SidesAdapter implements MessageCodec.Adapter {
    public int id;
    public List<Integer> sides;


    @Override
    public void write(MessageCodec codec) {
        codec.writeValue(this.id, "id");
        codec.writeList("sides", this.sides, ArrayList.class, Integer.class);
    }

    @Override
    public void read(MessageCodec codec, MessageReader reader) {
        this.id = ((Integer) androidx.work.a_2.k(codec, reader, "id", Integer.TYPE, null)).intValue();
        // sides can come back null.
        this.sides = codec.readValue(ArrayList.class, Integer.class, reader.field("sides"));
    }
}
