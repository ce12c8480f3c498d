package gamemessages;

import messaging.GameMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

import java.util.ArrayList;
import java.util.List;

public final class ScoresMessage extends GameMessage {
   public List<ScoreEntry> scores;

   public ScoresMessage() {
      super(6);
   }

   @Override
   public void write(MessageCodec codec) {
      super.write(codec);
      codec.putList("scores", this.scores, ArrayList.class, ScoreEntry.class);
   }

   @Override
   public void read(MessageCodec codec, MessageReader reader) {
      super.read(codec, reader);
      // Each element is decoded as a ScoreEntry under the same keys that ScoreEntry.write uses.
      this.scores = codec.decode(ArrayList.class, ScoreEntry.class, reader.get("scores"));
   }

   /**
    * One ranked row of scores; all four fields are numeric and use fixed keys.
    */
   public static final class ScoreEntry implements MessageCodec.Codable {
      public long id;
      public long award;
      public int score;
      public int rank;

      @Override
      public void write(MessageCodec codec) {
         codec.put(this.id, "id");
         codec.put(this.award, "award");
         codec.put(this.score, "score");
         codec.put(this.rank, "rank");
      }

      @Override
      public void read(MessageCodec codec, MessageReader reader) {
         // The result is unboxed, so a null id throws NullPointerException.
         this.id = ((Long)androidx.work.a_2.k(codec, reader, "id", Long.TYPE, null)).longValue();
         this.award = codec.decode(Long.TYPE, null, reader.get("award"));
         this.score = codec.decode(Integer.TYPE, null, reader.get("score"));
         this.rank = codec.decode(Integer.TYPE, null, reader.get("rank"));
      }
   }
}
