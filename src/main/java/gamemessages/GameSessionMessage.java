/*
 * Pairs a player id and the current player id with a game session id; curPlayerId is sent as a
 * string and parsed back with Long.parseLong, while playerId stays numeric.
 */
package gamemessages;

import messaging.GameMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public final class GameSessionMessage extends GameMessage {
   public long playerId;
   public long curPlayerId;
   public String gameSessionId;

   public GameSessionMessage() {
      super(2);
   }

   @Override
   public void write(Json codec) {
      super.write(codec);
      codec.writeValue("playerId", this.playerId);
      // Because curPlayerId arrives as a string, a non-numeric value makes read throw
      // NumberFormatException.
      codec.writeValue("curPlayerId", String.valueOf(this.curPlayerId));
      codec.writeValue("gameSessionId", this.gameSessionId);
   }

   @Override
   public void read(Json codec, JsonValue reader) {
      super.read(codec, reader);
      this.playerId = codec.readValue(Long.TYPE, null, reader.get("playerId"));
      this.curPlayerId = Long.parseLong(codec.readValue(String.class, null, reader.get("curPlayerId")));
      this.gameSessionId = codec.readValue(String.class, null, reader.get("gameSessionId"));
   }
}
