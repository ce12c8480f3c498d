package app.game;

import codec.MessageCodec;
import codec.MessageReader;

/**
 * An id with a score. Keys must match between write and read.
 */
public final class ScoreAdapter implements MessageCodec.Adapter {
    public int id;
    public int score;


    @Override
    public void write(MessageCodec codec) {
        codec.writeValue(this.id, "id");
        codec.writeValue(this.score, "score");
    }

    @Override
    public void read(MessageCodec codec, MessageReader reader) {
        this.id = ((Integer) androidx.work.a_2.k(codec, reader, "id", Integer.TYPE, null)).intValue();
        // Unboxing throws if score reads back as null.
        this.score = ((Integer) codec.readValue(Integer.TYPE, null, reader.field("score"))).intValue();
    }
}
