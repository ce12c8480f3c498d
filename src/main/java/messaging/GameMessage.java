package messaging;

import app.messages.MessageType;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Base of the in-game events (gamemessages.*) that a session hands to its listeners. type is the
 * event's code, 1 PlayerJoined to 15 Awards; its ordinal is type - 1.
 */
public abstract class GameMessage implements MessageType {
   public int type;

   public GameMessage(int type) {
      this.type = type;
   }

   @Override
   public void write(Json json) {
      json.writeValue("type", this.type);
   }

   @Override
   public void read(Json json, JsonValue jsonData) {
      this.type = jsonData.getInt("type", this.type);
   }
}
