package gamemessages;

import messaging.GameMessage;
import serialization.Codec;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class ReconnectTimerMessage extends GameMessage {
   public long playerId;
   public Integer secondsLeftToReconnect;

   public ReconnectTimerMessage() {
      super(13);
   }

   @Override
   public void write(MessageCodec codec) {
      super.write(codec);
      codec.put(this.playerId, "playerId");
      // The key is secondsLeftToReconnect, not the secondsLeftForReconnect used by the turn
      // messages; writer and reader must agree on it.
      codec.put(this.secondsLeftToReconnect, "secondsLeftToReconnect");
   }

   @Override
   public void read(MessageCodec codec, MessageReader reader) {
      super.read(codec, reader);
      this.playerId = codec.decode(Long.TYPE, null, reader.get("playerId"));
      this.secondsLeftToReconnect = Codec.readOptionalInt(reader, "secondsLeftToReconnect");
   }
}
