/*
 * Holds one set of betting limits and award thresholds and copies it to and from libGDX JSON, one
 * key per field with the same name as the field. write and read must list the same keys, or a
 * record will not survive a round trip.
 */
package app.game;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class BetLimits implements Json.Serializable {
   public String id = "";
   public int maxPerGameBet;
   public int maxPerGameH2H;
   public int maxPerTurnBet;
   public int maxPerTurnH2H;
   public int nGamesForAward;
   public int nJokersAsAward;

   @Override
   public final void write(Json codec) {
      codec.writeValue("id", this.id);
      codec.writeValue("maxPerGameBet", this.maxPerGameBet);
      codec.writeValue("maxPerGameH2H", this.maxPerGameH2H);
      codec.writeValue("maxPerTurnBet", this.maxPerTurnBet);
      codec.writeValue("maxPerTurnH2H", this.maxPerTurnH2H);
      codec.writeValue("nGamesForAward", this.nGamesForAward);
      codec.writeValue("nJokersAsAward", this.nJokersAsAward);
   }

   @Override
   public final void read(Json codec, JsonValue reader) {
      // id is read by name, so a missing key sets it to null, replacing the empty-string default.
      this.id = (String)codec.readValue("id", String.class, reader);
      Class<Integer> intType = Integer.TYPE;
      // The numeric limits use the node-based overload, so each key must be present. A missing one
      // yields a null Integer, and intValue then throws.
      this.maxPerGameBet = codec.readValue(intType, null, reader.get("maxPerGameBet")).intValue();
      this.maxPerGameH2H = codec.readValue(intType, null, reader.get("maxPerGameH2H")).intValue();
      this.maxPerTurnBet = codec.readValue(intType, null, reader.get("maxPerTurnBet")).intValue();
      this.maxPerTurnH2H = codec.readValue(intType, null, reader.get("maxPerTurnH2H")).intValue();
      this.nGamesForAward = codec.readValue(intType, null, reader.get("nGamesForAward")).intValue();
      this.nJokersAsAward = codec.readValue(intType, null, reader.get("nJokersAsAward")).intValue();
   }
}
