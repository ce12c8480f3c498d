/*
 * Holds an id with a list of integer sides and maps them to and from a JSON object. sides is
 * written and read as an integer array, and an absent sides key reads back as a null list.
 */
package app.game;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

public final class SidesAdapter implements Json.Serializable {
    public int id;
    public List<Integer> sides;


    @Override
    public void write(Json codec) {
        codec.writeValue("id", this.id);
        codec.writeValue("sides", this.sides, ArrayList.class, Integer.class);
    }

    @Override
    public void read(Json codec, JsonValue reader) {
        this.id = ((Integer) codec.readValue("id", Integer.TYPE, reader)).intValue();
        this.sides = codec.readValue(ArrayList.class, Integer.class, reader.get("sides"));
    }
}
