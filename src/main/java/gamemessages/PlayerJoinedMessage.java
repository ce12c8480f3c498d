package gamemessages;

import messaging.GameMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

public final class PlayerJoinedMessage extends GameMessage {
   public PlayerInfo player;
   public long curPlayerId;
   public String gameSessionId;

   public PlayerJoinedMessage() {
      super(1);
   }

   @Override
   public void write(MessageCodec codec) {
      super.write(codec);
      // player is written as a nested object with its own id and name keys.
      codec.put(this.player, "player");
      // curPlayerId is a string on the wire and is parsed back; a non-numeric value throws.
      codec.put(String.valueOf(this.curPlayerId), "curPlayerId");
      codec.put(this.gameSessionId, "gameSessionId");
   }

   @Override
   public void read(MessageCodec codec, MessageReader reader) {
      super.read(codec, reader);
      this.player = codec.decode(PlayerInfo.class, null, reader.get("player"));
      this.curPlayerId = Long.parseLong(codec.decode(String.class, null, reader.get("curPlayerId")));
      this.gameSessionId = codec.decode(String.class, null, reader.get("gameSessionId"));
   }

   public static final class PlayerInfo implements MessageCodec.Codable {
      public long id;
      public String name;

      @Override
      public void write(MessageCodec codec) {
         codec.put(this.id, "id");
         codec.put(this.name, "name");
      }

      @Override
      public void read(MessageCodec codec, MessageReader reader) {
         // The value is unboxed into a long, so a null id throws NullPointerException.
         this.id = (Long)androidx.work.a_2.k(codec, reader, "id", Long.TYPE, null);
         this.name = codec.decode(String.class, null, reader.get("name"));
      }
   }
}
