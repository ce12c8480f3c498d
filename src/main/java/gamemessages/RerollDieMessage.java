package gamemessages;

import messaging.GameMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class RerollDieMessage extends GameMessage {
   public long playerId;
   public int dieIndex;

   /**
    * Same playerId and dieIndex layout as KeepDieMessage; only the value passed to GameMessage
    * differs.
    */
   public RerollDieMessage() {
      super(8);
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
