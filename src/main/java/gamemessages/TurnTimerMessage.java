package gamemessages;

import messaging.GameMessage;
import serialization.Codec;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class TurnTimerMessage extends GameMessage {
   public long playerId;
   public long curPlayerId;
   public Integer secondsLeftForTurn;
   public Integer secondsLeftForReconnect;

   public TurnTimerMessage() {
      super(14);
   }

   @Override
   public void write(MessageCodec codec) {
      super.write(codec);
      codec.put(this.playerId, "playerId");
      // curPlayerId is a string on the wire, playerId a number.
      codec.put(String.valueOf(this.curPlayerId), "curPlayerId");
      // Both timers may be null, and read treats their keys as optional.
      codec.put(this.secondsLeftForTurn, "secondsLeftForTurn");
      codec.put(this.secondsLeftForReconnect, "secondsLeftForReconnect");
   }

   @Override
   public void read(MessageCodec codec, MessageReader reader) {
      super.read(codec, reader);
      this.playerId = codec.decode(Long.TYPE, null, reader.get("playerId"));
      this.curPlayerId = Long.parseLong(codec.decode(String.class, null, reader.get("curPlayerId")));
      this.secondsLeftForTurn = Codec.readOptionalInt(reader, "secondsLeftForTurn");
      this.secondsLeftForReconnect = Codec.readOptionalInt(reader, "secondsLeftForReconnect");
   }
}
