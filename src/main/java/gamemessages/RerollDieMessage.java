/*
 * Same shape as KeepDieMessage: a player id and a die index as plain JSON numbers after the base
 * fields; passes 8 to the base constructor.
 */
package gamemessages;

import messaging.GameMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class RerollDieMessage extends GameMessage {
   public long playerId;
   public int dieIndex;

   public RerollDieMessage() {
      super(8);
   }

   @Override
   public void write(Json codec) {
      super.write(codec);
      codec.writeValue("playerId", this.playerId);
      codec.writeValue("dieIndex", this.dieIndex);
   }

   @Override
   public void read(Json codec, JsonValue reader) {
      super.read(codec, reader);
      this.playerId = codec.readValue(Long.TYPE, null, reader.get("playerId"));
      this.dieIndex = codec.readValue(Integer.TYPE, null, reader.get("dieIndex"));
   }
}
