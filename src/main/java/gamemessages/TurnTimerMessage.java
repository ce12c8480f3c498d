/*
 * Carries turn and reconnect countdowns for a player, with curPlayerId sent as a string and parsed
 * back. Both countdowns are nullable Integers written as they are and read with
 * Codec.readOptionalInt, while playerId is a required plain number.
 */
package gamemessages;

import messaging.GameMessage;
import serialization.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class TurnTimerMessage extends GameMessage {
   public long playerId;
   public long curPlayerId;
   public Integer secondsLeftForTurn;
   public Integer secondsLeftForReconnect;

   public TurnTimerMessage() {
      super(14);
   }

   @Override
   public void write(Json codec) {
      super.write(codec);
      codec.writeValue("playerId", this.playerId);
      // Long.parseLong on read expects exactly this decimal string form.
      codec.writeValue("curPlayerId", String.valueOf(this.curPlayerId));
      codec.writeValue("secondsLeftForTurn", this.secondsLeftForTurn);
      codec.writeValue("secondsLeftForReconnect", this.secondsLeftForReconnect);
   }

   @Override
   public void read(Json codec, JsonValue reader) {
      super.read(codec, reader);
      this.playerId = codec.readValue(Long.TYPE, null, reader.get("playerId"));
      this.curPlayerId = Long.parseLong(codec.readValue(String.class, null, reader.get("curPlayerId")));
      this.secondsLeftForTurn = Codec.readOptionalInt(reader, "secondsLeftForTurn");
      this.secondsLeftForReconnect = Codec.readOptionalInt(reader, "secondsLeftForReconnect");
   }
}
