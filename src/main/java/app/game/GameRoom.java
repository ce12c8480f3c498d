package app.game;

import androidx.work.a_2;
import app.codec.MessageCodec;
import app.codec.MessageCodec.Codable;
import app.codec.MessageReader;
import app.compat.EnumMappings;
import app.model.AppLogger;
import app.rules.Region;

import java.util.HashMap;
import java.util.Map;

public final class GameRoom implements Codable {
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
   public Map<String, String> configData;

   /**
    * Returns 1 for "low" and 2 for "high", compared ignoring case. It returns 0 when configData is
    * null, when the key is absent, or when the value is unrecognised; only the last case is
    * logged.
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
    * Returns null when configData is null or has no GameModId. It also returns null when
    * Region.parse rejects the value, and only that case is logged.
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
   public final void write(MessageCodec codec) {
      // The id is sent as a decimal string. read parses it with Integer.parseInt, which throws
      // NumberFormatException on a non-numeric value.
      codec.writeField(String.valueOf(this.id), "id");
      codec.writeField(this.name, "name");
      codec.writeField(this.leid, "leid");
      codec.writeField(this.entryFee, "entryFee");
      codec.writeField(this.minPlayers, "minPlayers");
      codec.writeField(this.maxPlayers, "maxPlayers");
      codec.writeField(this.entryFeeFrom, "entryFeeFrom");
      codec.writeField(this.entryFeeTo, "entryFeeTo");
      codec.writeField(this.aNudgeTimeoutSecs, "aNudgeTimeoutSecs");
      codec.writeField(this.aTurnTimeoutSecs, "aTurnTimeoutSecs");
      codec.writeField(this.aMatchAutoCancelTimeoutSecs, "aMatchAutoCancelTimeoutSecs");
      // configData goes out as a HashMap of String values, and read expects the same shape.
      codec.writeList("configData", this.configData, HashMap.class, String.class);
   }

   @Override
   public final void read(MessageCodec codec, MessageReader reader) {
      this.id = Integer.parseInt((String)a_2.k(codec, reader, "id", String.class, null));
      this.name = codec.readField(String.class, null, reader.get("name"));
      Class<Integer> intType = Integer.TYPE;
      this.leid = codec.readField(intType, null, reader.get("leid")).intValue();
      this.entryFee = codec.readField(intType, null, reader.get("entryFee")).intValue();
      this.minPlayers = codec.readField(intType, null, reader.get("minPlayers")).intValue();
      this.maxPlayers = codec.readField(intType, null, reader.get("maxPlayers")).intValue();
      this.entryFeeFrom = codec.readField(intType, null, reader.get("entryFeeFrom")).intValue();
      this.entryFeeTo = codec.readField(intType, null, reader.get("entryFeeTo")).intValue();
      Class<Long> longType = Long.TYPE;
      // The three a-prefixed timeouts are read as longs and are in seconds, as their names state.
      this.aNudgeTimeoutSecs = codec.readField(longType, null, reader.get("aNudgeTimeoutSecs")).longValue();
      this.aTurnTimeoutSecs = codec.readField(longType, null, reader.get("aTurnTimeoutSecs")).longValue();
      this.aMatchAutoCancelTimeoutSecs = codec.readField(longType, null, reader.get("aMatchAutoCancelTimeoutSecs")).longValue();
      this.configData = codec.readField(HashMap.class, String.class, reader.get("configData"));
   }

   @Override
   public final String toString() {
      // Log labels differ from the field names: id prints as "mcid", and the a-prefixed timeouts
      // print as "async…".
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
      // configData must be non-null here, or toString throws NullPointerException.
      builder.append(this.configData.toString());
      builder.append("]");
      return builder.toString();
   }
}
