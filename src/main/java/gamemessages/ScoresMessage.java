/*
 * Holds a list of per-player results, each an id, award, score and rank. The list is written with
 * ScoreEntry as its element class so that read rebuilds ScoreEntry objects, each of which writes
 * and reads its own four numeric fields.
 */
package gamemessages;

import messaging.GameMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

public final class ScoresMessage extends GameMessage {
   public List<ScoreEntry> scores;

   public ScoresMessage() {
      super(6);
   }

   @Override
   public void write(Json codec) {
      super.write(codec);
      codec.writeValue("scores", this.scores, ArrayList.class, ScoreEntry.class);
   }

   @Override
   public void read(Json codec, JsonValue reader) {
      super.read(codec, reader);
      this.scores = codec.readValue(ArrayList.class, ScoreEntry.class, reader.get("scores"));
   }

   /**
    * One player's result row; all four fields are plain JSON numbers, unlike the string-encoded
    * ids in other messages.
    */
   public static final class ScoreEntry implements Json.Serializable {
      public long id;
      public long award;
      public int score;
      public int rank;

      @Override
      public void write(Json codec) {
         codec.writeValue("id", this.id);
         codec.writeValue("award", this.award);
         codec.writeValue("score", this.score);
         codec.writeValue("rank", this.rank);
      }

      @Override
      public void read(Json codec, JsonValue reader) {
         // id is fetched with the named-field overload and unboxed, the other three through
         // reader.get.
         this.id = ((Long)codec.readValue("id", Long.TYPE, reader)).longValue();
         this.award = codec.readValue(Long.TYPE, null, reader.get("award"));
         this.score = codec.readValue(Integer.TYPE, null, reader.get("score"));
         this.rank = codec.readValue(Integer.TYPE, null, reader.get("rank"));
      }
   }
}
