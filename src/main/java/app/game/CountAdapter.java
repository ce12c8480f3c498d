package app.game;

import codec.MessageCodec;
import codec.MessageReader;

/**
 * An id with a count. Keys must match between write and read.
 */
public final class CountAdapter implements MessageCodec.Adapter {
    public int id;
    public int count;


    @Override
    public void write(MessageCodec codec) {
        codec.writeValue(this.id, "id");
        codec.writeValue(this.count, "count");
    }

    @Override
    public void read(MessageCodec codec, MessageReader reader) {
        this.id = ((Integer) androidx.work.a_2.k(codec, reader, "id", Integer.TYPE, null)).intValue();
        // Unboxing throws if count reads back as null.
        this.count = ((Integer) codec.readValue(Integer.TYPE, null, reader.field("count"))).intValue();
    }
}
