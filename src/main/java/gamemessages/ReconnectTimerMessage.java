/*
 * Tells which player is reconnecting and how many seconds remain; the seconds value is a nullable
 * Integer read through Codec.readOptionalInt rather than a required lookup, while playerId is a
 * plain number.
 */
package gamemessages;

import messaging.GameMessage;
import serialization.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class ReconnectTimerMessage extends GameMessage {
   public long playerId;
   public Integer secondsLeftToReconnect;

   public ReconnectTimerMessage() {
      super(13);
   }

   @Override
   public void write(Json codec) {
      super.write(codec);
      codec.writeValue("playerId", this.playerId);
      codec.writeValue("secondsLeftToReconnect", this.secondsLeftToReconnect);
   }

   @Override
   public void read(Json codec, JsonValue reader) {
      super.read(codec, reader);
      this.playerId = codec.readValue(Long.TYPE, null, reader.get("playerId"));
      this.secondsLeftToReconnect = Codec.readOptionalInt(reader, "secondsLeftToReconnect");
   }
}
