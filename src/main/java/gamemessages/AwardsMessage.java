package gamemessages;

import messaging.GameMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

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
   public void write(MessageCodec codec) {
      super.write(codec);
      codec.put(this.award, "award");
      codec.put(this.count, "count");
      codec.putList("values", this.values, ArrayList.class, Integer.class);
      // nextDate must be non-null here; it is sent as epoch milliseconds.
      codec.put(this.nextDate.getTime(), "next");
   }

   @Override
   public void read(MessageCodec codec, MessageReader reader) {
      super.read(codec, reader);
      this.award = codec.decode(Long.TYPE, null, reader.get("award"));
      this.count = codec.decode(Integer.TYPE, null, reader.get("count"));
      // values and next are optional on read; when absent, the fields keep their earlier values,
      // which are null on a new message.
      if(reader.has("values")) {
         this.values = codec.decode(ArrayList.class, Integer.class, reader.get("values"));
      }

      if(reader.has("next")) {
         this.nextDate = new Date(codec.decode(Long.TYPE, null, reader.get("next")));
      }
   }
}
