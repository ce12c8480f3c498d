/*
 * Carries an id with a count and maps both to and from a JSON object under the keys id and count,
 * through the codec's Json.Serializable hooks.
 */
package app.game;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class CountAdapter implements Json.Serializable {
    public int id;
    public int count;


    @Override
    public void write(Json codec) {
        codec.writeValue("id", this.id);
        codec.writeValue("count", this.count);
    }

    @Override
    public void read(Json codec, JsonValue reader) {
        this.id = ((Integer) codec.readValue("id", Integer.TYPE, reader)).intValue();
        this.count = ((Integer) codec.readValue(Integer.TYPE, null, reader.get("count"))).intValue();
    }
}
