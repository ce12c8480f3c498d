package app.game;

import androidx.work.a_2;
import app.codec.MessageCodec;
import app.codec.MessageCodec.Codable;
import app.codec.MessageReader;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of combination ids. write and read use the same three keys: id, name and
 * combinations.
 */
public final class CombinationGroup implements Codable {
   public int id;
   public String name;
   public List<Integer> combinations;

   @Override
   public final void write(MessageCodec codec) {
      codec.writeField(this.id, "id");
      codec.writeField(this.name, "name");
      codec.writeList("combinations", this.combinations, ArrayList.class, Integer.class);
   }

   @Override
   public final void read(MessageCodec codec, MessageReader reader) {
      this.id = (Integer)a_2.k(codec, reader, "id", Integer.TYPE, null);
      this.name = codec.readField(String.class, null, reader.get("name"));
      // combinations is read back as an ArrayList of Integer, matching the list type used by
      // write.
      this.combinations = codec.readField(ArrayList.class, Integer.class, reader.get("combinations"));
   }
}
