/*
 * Carries a numbered, named group of integer combination ids and serializes it with libGDX Json,
 * giving the list as an ArrayList of Integer on both write and read.
 */
package app.game;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

public final class CombinationGroup implements Json.Serializable {
   public int id;
   public String name;
   public List<Integer> combinations;

   @Override
   public final void write(Json codec) {
      codec.writeValue("id", this.id);
      codec.writeValue("name", this.name);
      codec.writeValue("combinations", this.combinations, ArrayList.class, Integer.class);
   }

   @Override
   public final void read(Json codec, JsonValue reader) {
      // id is unboxed directly, so the key must be present.
      this.id = (Integer)codec.readValue("id", Integer.TYPE, reader);
      this.name = codec.readValue(String.class, null, reader.get("name"));
      this.combinations = codec.readValue(ArrayList.class, Integer.class, reader.get("combinations"));
   }
}
