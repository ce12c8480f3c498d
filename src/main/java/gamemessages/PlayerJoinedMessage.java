/*
 * Announces a joined player together with the current player id and the session id. The player is
 * nested as a JSON object through PlayerInfo's own write and read, while curPlayerId is sent as a
 * string and parsed back with Long.parseLong.
 */
package gamemessages;

import messaging.GameMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class PlayerJoinedMessage extends GameMessage {
   public PlayerInfo player;
   public long curPlayerId;
   public String gameSessionId;

   public PlayerJoinedMessage() {
      super(1);
   }

   @Override
   public void write(Json codec) {
      super.write(codec);
      codec.writeValue("player", this.player);
      codec.writeValue("curPlayerId", String.valueOf(this.curPlayerId));
      codec.writeValue("gameSessionId", this.gameSessionId);
   }

   @Override
   public void read(Json codec, JsonValue reader) {
      super.read(codec, reader);
      this.player = codec.readValue(PlayerInfo.class, null, reader.get("player"));
      this.curPlayerId = Long.parseLong(codec.readValue(String.class, null, reader.get("curPlayerId")));
      this.gameSessionId = codec.readValue(String.class, null, reader.get("gameSessionId"));
   }

   /**
    * Minimal player record, id and name, serialized as a nested object.
    */
   public static final class PlayerInfo implements Json.Serializable {
      public long id;
      public String name;

      @Override
      public void write(Json codec) {
         codec.writeValue("id", this.id);
         codec.writeValue("name", this.name);
      }

      @Override
      public void read(Json codec, JsonValue reader) {
         // The Long returned by readValue is unboxed into the primitive id.
         this.id = (Long)codec.readValue("id", Long.TYPE, reader);
         this.name = codec.readValue(String.class, null, reader.get("name"));
      }
   }
}
