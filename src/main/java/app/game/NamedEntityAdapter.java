/*
 * Pairs a numeric id with a name and maps both to and from a JSON object under the keys id and
 * name. A missing name reads back as null, while a missing id throws on unboxing.
 */
package app.game;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class NamedEntityAdapter implements Json.Serializable {
    public int id;
    public String name;


    @Override
    public void write(Json codec) {
        codec.writeValue("id", this.id);
        codec.writeValue("name", this.name);
    }

    @Override
    public void read(Json codec, JsonValue reader) {
        this.id = ((Integer) codec.readValue("id", Integer.TYPE, reader)).intValue();
        this.name = (String) codec.readValue(String.class, null, reader.get("name"));
    }
}
