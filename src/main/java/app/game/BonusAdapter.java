package app.game;

import codec.MessageCodec;
import codec.MessageReader;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys used in write must match the ones read looks up.
 */
public final class BonusAdapter implements MessageCodec.Adapter {
    public int id;
    public int award;
    public int minScore;
    public List<Integer> combinations;

    @Override
    public void write(MessageCodec codec) {
        codec.writeValue(this.id, "id");
        codec.writeValue(this.award, "award");
        codec.writeValue(this.minScore, "minScore");
        codec.writeList("combinations", this.combinations, ArrayList.class, Integer.class);
    }

    @Override
    public void read(MessageCodec codec, MessageReader reader) {
        // The int fields are unboxed, so a null from reading would throw NullPointerException.
        this.id = ((Integer) androidx.work.a_2.k(codec, reader, "id", Integer.TYPE, null)).intValue();
        this.award = ((Integer) codec.readValue(Integer.TYPE, null, reader.field("award"))).intValue();
        this.minScore = ((Integer) codec.readValue(Integer.TYPE, null, reader.field("minScore"))).intValue();
        // combinations can come back null.
        this.combinations = codec.readValue(ArrayList.class, Integer.class, reader.field("combinations"));
    }
}
