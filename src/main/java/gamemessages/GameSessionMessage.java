package gamemessages;

import messaging.GameMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class GameSessionMessage extends GameMessage {
   public long playerId;
   public long curPlayerId;
   public String gameSessionId;

   public GameSessionMessage() {
      super(2);
   }

   @Override
   public void write(MessageCodec codec) {
      super.write(codec);
      codec.put(this.playerId, "playerId");
      // curPlayerId is sent as a string and playerId as a number, and read mirrors that.
      codec.put(String.valueOf(this.curPlayerId), "curPlayerId");
      codec.put(this.gameSessionId, "gameSessionId");
   }

   @Override
   public void read(MessageCodec codec, MessageReader reader) {
      super.read(codec, reader);
      this.playerId = codec.decode(Long.TYPE, null, reader.get("playerId"));
      // A missing or non-numeric curPlayerId makes the parse throw.
      this.curPlayerId = Long.parseLong(codec.decode(String.class, null, reader.get("curPlayerId")));
      this.gameSessionId = codec.decode(String.class, null, reader.get("gameSessionId"));
   }
}
