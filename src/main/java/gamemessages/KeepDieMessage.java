package gamemessages;

import messaging.GameMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class KeepDieMessage extends GameMessage {
   public long playerId;
   public int dieIndex;

   /**
    * Same playerId and dieIndex layout as RerollDieMessage; only the value passed to GameMessage
    * differs.
    */
   public KeepDieMessage() {
      super(7);
   }

   @Override
   public void write(MessageCodec codec) {
      super.write(codec);
      codec.put(this.playerId, "playerId");
      codec.put(this.dieIndex, "dieIndex");
   }

   @Override
   public void read(MessageCodec codec, MessageReader reader) {
      super.read(codec, reader);
      this.playerId = codec.decode(Long.TYPE, null, reader.get("playerId"));
      this.dieIndex = codec.decode(Integer.TYPE, null, reader.get("dieIndex"));
   }
}
