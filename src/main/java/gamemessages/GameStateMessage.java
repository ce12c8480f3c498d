package gamemessages;

import messaging.GameMessage;
import serialization.Codec;
import serialization.MessageCodec;
import serialization.MessageReader;

import java.util.ArrayList;
import java.util.List;

public final class GameStateMessage extends GameMessage {
   public String gameSessionId;
   public int gameModId;
   public long curPlayerId;
   public List<PlayerEntry> players;

   public Integer secondsLeftForTurn;

   public GameStateMessage() {
      super(3);
   }

   @Override
   public void write(MessageCodec codec) {
      super.write(codec);
      codec.put(this.gameSessionId, "gameSessionId");
      // gameModId and curPlayerId are sent as strings and parsed back; a non-numeric value throws
      // NumberFormatException.
      codec.put(String.valueOf(this.gameModId), "gameModId");
      codec.put(String.valueOf(this.curPlayerId), "curPlayerId");
      // secondsLeftForTurn may be null, and read treats the key as optional.
      codec.put(this.secondsLeftForTurn, "secondsLeftForTurn");
      codec.putList("players", this.players, ArrayList.class, PlayerEntry.class);
   }

   @Override
   public void read(MessageCodec codec, MessageReader reader) {
      super.read(codec, reader);
      this.gameSessionId = codec.decode(String.class, null, reader.get("gameSessionId"));
      this.gameModId = Integer.parseInt(codec.decode(String.class, null, reader.get("gameModId")));
      this.curPlayerId = Long.parseLong(codec.decode(String.class, null, reader.get("curPlayerId")));
      this.secondsLeftForTurn = Codec.readOptionalInt(reader, "secondsLeftForTurn");
      // Each player is decoded as a PlayerEntry with the keys that PlayerEntry.write uses.
      this.players = codec.decode(ArrayList.class, PlayerEntry.class, reader.get("players"));
   }

   /**
    * One player in the game state; name is the only field that is not numeric.
    */
   public static final class PlayerEntry implements MessageCodec.Codable {
      public long id;
      public String name;
      public int gameRank;
      public long balance;

      @Override
      public void write(MessageCodec codec) {
         codec.put(this.id, "id");
         codec.put(this.name, "name");
         codec.put(this.gameRank, "gameRank");
         codec.put(this.balance, "balance");
      }

      @Override
      public void read(MessageCodec codec, MessageReader reader) {
         // The result is unboxed, so a null id throws NullPointerException.
         this.id = ((Long)androidx.work.a_2.k(codec, reader, "id", Long.TYPE, null)).longValue();
         this.name = codec.decode(String.class, null, reader.get("name"));
         this.gameRank = codec.decode(Integer.TYPE, null, reader.get("gameRank"));
         this.balance = codec.decode(Long.TYPE, null, reader.get("balance"));
      }
   }
}
