/*
 * Snapshot of a game session: session id, mode id, current player, an optional turn timer and a
 * list of player entries. gameModId and curPlayerId are written as strings and parsed on read, and
 * each player entry serializes itself through the nested Json.Serializable class, which libGDX
 * calls for every list element.
 */
package gamemessages;

import messaging.GameMessage;
import serialization.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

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
   public void write(Json codec) {
      super.write(codec);
      codec.writeValue("gameSessionId", this.gameSessionId);
      codec.writeValue("gameModId", String.valueOf(this.gameModId));
      codec.writeValue("curPlayerId", String.valueOf(this.curPlayerId));
      codec.writeValue("secondsLeftForTurn", this.secondsLeftForTurn);
      // Giving PlayerEntry as the element class lets read rebuild PlayerEntry objects and run
      // their own read method for each entry.
      codec.writeValue("players", this.players, ArrayList.class, PlayerEntry.class);
   }

   @Override
   public void read(Json codec, JsonValue reader) {
      super.read(codec, reader);
      this.gameSessionId = codec.readValue(String.class, null, reader.get("gameSessionId"));
      this.gameModId = Integer.parseInt(codec.readValue(String.class, null, reader.get("gameModId")));
      this.curPlayerId = Long.parseLong(codec.readValue(String.class, null, reader.get("curPlayerId")));
      this.secondsLeftForTurn = Codec.readOptionalInt(reader, "secondsLeftForTurn");
      this.players = codec.readValue(ArrayList.class, PlayerEntry.class, reader.get("players"));
   }

   /**
    * One player's id, name, rank and balance, written as four plain JSON fields.
    */
   public static final class PlayerEntry implements Json.Serializable {
      public long id;
      public String name;
      public int gameRank;
      public long balance;

      @Override
      public void write(Json codec) {
         codec.writeValue("id", this.id);
         codec.writeValue("name", this.name);
         codec.writeValue("gameRank", this.gameRank);
         codec.writeValue("balance", this.balance);
      }

      @Override
      public void read(Json codec, JsonValue reader) {
         // Reads id through the readValue overload that takes the field name and the parent value,
         // then unboxes the Long.
         this.id = ((Long)codec.readValue("id", Long.TYPE, reader)).longValue();
         this.name = codec.readValue(String.class, null, reader.get("name"));
         this.gameRank = codec.readValue(Integer.TYPE, null, reader.get("gameRank"));
         this.balance = codec.readValue(Long.TYPE, null, reader.get("balance"));
      }
   }
}
