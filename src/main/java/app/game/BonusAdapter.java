/*
 * Maps a bonus record to and from a JSON object under the keys id, award, minScore and
 * combinations, the last as an integer array. Both write and read use the same keys, so a written
 * object reads back into equal field values.
 */
package app.game;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

public final class BonusAdapter implements Json.Serializable {
    public int id;
    public int award;
    public int minScore;
    public List<Integer> combinations;

    @Override
    public void write(Json codec) {
        codec.writeValue("id", this.id);
        codec.writeValue("award", this.award);
        codec.writeValue("minScore", this.minScore);
        codec.writeValue("combinations", this.combinations, ArrayList.class, Integer.class);
    }

    @Override
    public void read(Json codec, JsonValue reader) {
        // The int fields unbox the codec's result. A missing key makes readValue return null, so
        // this line throws a NullPointerException instead of leaving 0.
        this.id = ((Integer) codec.readValue("id", Integer.TYPE, reader)).intValue();
        this.award = ((Integer) codec.readValue(Integer.TYPE, null, reader.get("award"))).intValue();
        this.minScore = ((Integer) codec.readValue(Integer.TYPE, null, reader.get("minScore"))).intValue();
        this.combinations = codec.readValue(ArrayList.class, Integer.class, reader.get("combinations"));
    }
}
