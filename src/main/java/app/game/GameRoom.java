/*
 * Describes one game room: seat limits, entry fee and its range, async timeouts in seconds, and a
 * free-form string map of settings. write and read move every field through libGDX Json, carrying
 * the id as a string. stakesLevel and variation interpret two entries of configData, and toString
 * formats the room for logs.
 */
package app.game;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import app.compat.EnumMappings;
import app.model.AppLogger;
import app.rules.Region;

import java.util.HashMap;
import java.util.Map;

public final class GameRoom implements Json.Serializable {
   public String name;
   public int id;
   public int leid;
   public int entryFee;
   public int minPlayers;
   public int maxPlayers;
   public int entryFeeFrom;
   public int entryFeeTo;
   public long aNudgeTimeoutSecs;
   public long aTurnTimeoutSecs;
   public long aMatchAutoCancelTimeoutSecs;
   /**
    * Free-form settings that may be null. stakesLevel and variation treat null as having no entry,
    * but toString needs the map to be non-null.
    */
   public Map<String, String> configData;

   /**
    * Returns 1 for Stakes "low" and 2 for "high", compared without case, so "HIGH" gives 2. A
    * missing map or key gives 0. Any other value, such as "medium", is logged as an error and also
    * gives 0.
    */
   public final int stakesLevel() {
      Map<String, String> data = this.configData;
      int level = 0;
      if (data != null && data.containsKey("Stakes")) {
         String stakes = this.configData.get("Stakes");
         if (stakes.equalsIgnoreCase("low")) {
            level = 1;
         } else if (stakes.equalsIgnoreCase("high")) {
            level = 2;
         } else {
            AppLogger.error("Unknown stakes type: " + stakes);
         }

         return level;
      } else {
         return 0;
      }
   }

   /**
    * Looks up GameModId and parses it with Region.parse. Returns null when the map or key is
    * missing, and also when parse yields null, which is logged so an unexpected id shows up.
    */
   public final Region variation() {
      Map<String, String> data = this.configData;
      Region result = null;
      if (data != null && data.containsKey("GameModId")) {
         String modId = this.configData.get("GameModId");
         result = Region.parse(modId);
         if (result == null) {
            AppLogger.error("Unknown variation: " + modId);
         }

         return result;
      } else {
         return result;
      }
   }

   @Override
   public final void write(Json codec) {
      // The id goes out as a string, so 42 becomes "42", and read turns it back with parseInt. The
      // two sides must change together.
      codec.writeValue("id", String.valueOf(this.id));
      codec.writeValue("name", this.name);
      codec.writeValue("leid", this.leid);
      codec.writeValue("entryFee", this.entryFee);
      codec.writeValue("minPlayers", this.minPlayers);
      codec.writeValue("maxPlayers", this.maxPlayers);
      codec.writeValue("entryFeeFrom", this.entryFeeFrom);
      codec.writeValue("entryFeeTo", this.entryFeeTo);
      codec.writeValue("aNudgeTimeoutSecs", this.aNudgeTimeoutSecs);
      codec.writeValue("aTurnTimeoutSecs", this.aTurnTimeoutSecs);
      codec.writeValue("aMatchAutoCancelTimeoutSecs", this.aMatchAutoCancelTimeoutSecs);
      codec.writeValue("configData", this.configData, HashMap.class, String.class);
   }

   @Override
   public final void read(Json codec, JsonValue reader) {
      // parseInt throws NumberFormatException if the id string is not a decimal integer. A missing
      // id makes readValue return null, which parseInt rejects the same way.
      this.id = Integer.parseInt((String)codec.readValue("id", String.class, reader));
      this.name = codec.readValue(String.class, null, reader.get("name"));
      Class<Integer> intType = Integer.TYPE;
      // Each int and long below is unboxed, so its key must be present.
      this.leid = codec.readValue(intType, null, reader.get("leid")).intValue();
      this.entryFee = codec.readValue(intType, null, reader.get("entryFee")).intValue();
      this.minPlayers = codec.readValue(intType, null, reader.get("minPlayers")).intValue();
      this.maxPlayers = codec.readValue(intType, null, reader.get("maxPlayers")).intValue();
      this.entryFeeFrom = codec.readValue(intType, null, reader.get("entryFeeFrom")).intValue();
      this.entryFeeTo = codec.readValue(intType, null, reader.get("entryFeeTo")).intValue();
      Class<Long> longType = Long.TYPE;
      this.aNudgeTimeoutSecs = codec.readValue(longType, null, reader.get("aNudgeTimeoutSecs")).longValue();
      this.aTurnTimeoutSecs = codec.readValue(longType, null, reader.get("aTurnTimeoutSecs")).longValue();
      this.aMatchAutoCancelTimeoutSecs = codec.readValue(longType, null, reader.get("aMatchAutoCancelTimeoutSecs")).longValue();
      // configData is null when absent, which the two config helpers allow.
      this.configData = codec.readValue(HashMap.class, String.class, reader.get("configData"));
   }

   @Override
   public final String toString() {
      // The labels here use mcid and async names that differ from the JSON keys, so the output is
      // for reading, not for parsing back.
      StringBuilder builder = EnumMappings.concat2("l", "[mcid=");
      builder.append(this.id);
      builder.append(",name=");
      builder.append(this.name);
      builder.append(",leid=");
      builder.append(String.valueOf(this.leid));
      builder.append(",entryFee=");
      builder.append(String.valueOf(this.entryFee));
      builder.append(",entryFeeFrom=");
      builder.append(String.valueOf(this.entryFeeFrom));
      builder.append(",entryFeeTo=");
      builder.append(String.valueOf(this.entryFeeTo));
      builder.append(",minPlayers=");
      builder.append(String.valueOf(this.minPlayers));
      builder.append(",maxPlayers=");
      builder.append(String.valueOf(this.maxPlayers));
      builder.append(",asyncNudgeTimeoutSecs=");
      builder.append(String.valueOf(this.aNudgeTimeoutSecs));
      builder.append(",asyncTurnTimeoutSecs=");
      builder.append(String.valueOf(this.aTurnTimeoutSecs));
      builder.append(",asyncMatchAutoCancelTimeoutSecs=");
      builder.append(String.valueOf(this.aMatchAutoCancelTimeoutSecs));
      builder.append(",configData=");
      builder.append(this.configData.toString());
      builder.append("]");
      return builder.toString();
   }
}
