/*
 * Pairs an id with a score and maps both to and from a JSON object under the keys id and score,
 * reading each by name so input key order does not matter.
 */
package app.game;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class ScoreAdapter implements Json.Serializable {
    public int id;
    public int score;


    @Override
    public void write(Json codec) {
        codec.writeValue("id", this.id);
        codec.writeValue("score", this.score);
    }

    @Override
    public void read(Json codec, JsonValue reader) {
        this.id = ((Integer) codec.readValue("id", Integer.TYPE, reader)).intValue();
        this.score = ((Integer) codec.readValue(Integer.TYPE, null, reader.get("score"))).intValue();
    }
}
