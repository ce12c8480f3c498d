/*
 * Carries an award, a count, a list of integer values and a next date as a GameMessage, serialized
 * through libGDX Json with the base class's fields written first.
 */
package gamemessages;

import messaging.GameMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class AwardsMessage extends GameMessage {
   public long award;
   public List<Integer> values;
   public int count;

   public Date nextDate;

   public AwardsMessage() {
      super(15);
   }

   @Override
   public void write(Json codec) {
      super.write(codec);
      codec.writeValue("award", this.award);
      codec.writeValue("count", this.count);
      codec.writeValue("values", this.values, ArrayList.class, Integer.class);
      // The date travels as epoch milliseconds, so nextDate must be non-null before write is
      // called.
      codec.writeValue("next", this.nextDate.getTime());
   }

   @Override
   public void read(Json codec, JsonValue reader) {
      super.read(codec, reader);
      this.award = codec.readValue(Long.TYPE, null, reader.get("award"));
      this.count = codec.readValue(Integer.TYPE, null, reader.get("count"));
      // values and next are read only when present; a missing key leaves the field as it was,
      // which is null on a new message.
      if(reader.has("values")) {
         this.values = codec.readValue(ArrayList.class, Integer.class, reader.get("values"));
      }

      if(reader.has("next")) {
         this.nextDate = new Date(codec.readValue(Long.TYPE, null, reader.get("next")));
      }
   }
}
