/*
 * Reports a dice roll: player ids, rolls left, dice values, which indexes were rolled, the allowed
 * picks, bonuses and joker flags. allowedPicks is not a plain Json value; it is written by naming
 * its key on the underlying writer and letting CombinationIdsAdapter emit the value, and on read
 * it is built from the raw JsonValue. curPlayerId is a string on the wire and is parsed back on
 * read.
 */
package gamemessages;

import app.game.CombinationIdsAdapter;
import messaging.GameMessage;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class RollDiceMessage extends GameMessage {
   public long playerId;
   public long curPlayerId;
   public int rollsLeft;
   public List<Integer> diceValues;
   public List<Integer> rolledDieIndexes;
   public CombinationIdsAdapter allowedPicks;

   public Integer additionalJalnerexBonus;
   public List<Integer> bonuses;

   public boolean jokerUsed;
   public boolean canUseJoker;

   public RollDiceMessage() {
      super(4);
   }

   @Override
   public void write(Json codec) {
      super.write(codec);
      codec.writeValue("playerId", this.playerId);
      codec.writeValue("curPlayerId", String.valueOf(this.curPlayerId));
      codec.writeValue("rollsLeft", this.rollsLeft);
      codec.writeValue("diceValues", this.diceValues, ArrayList.class, Integer.class);
      codec.writeValue("rolledDieIndexes", this.rolledDieIndexes, ArrayList.class, Integer.class);
      try {
         // the adapter writes the value after the key is named
         codec.getWriter().name("allowedPicks");
         this.allowedPicks.writeTo(codec);
      } catch (IOException e) {
         e.printStackTrace();
      }
      codec.writeValue("additionalJalnerexBonus", this.additionalJalnerexBonus);
      codec.writeValue("bonuses", this.bonuses, ArrayList.class, Integer.class);
      codec.writeValue("jokerUsed", this.jokerUsed);
      codec.writeValue("canUseJoker", this.canUseJoker);

   }

   @Override
   public void read(Json codec, JsonValue reader) {
      super.read(codec, reader);
      this.playerId = codec.readValue(Long.TYPE, null, reader.get("playerId"));
      this.curPlayerId = Long.parseLong(codec.readValue(String.class, null, reader.get("curPlayerId")));
      this.rollsLeft = codec.readValue(Integer.TYPE, null, reader.get("rollsLeft"));
      this.diceValues = codec.readValue(ArrayList.class, Integer.class, reader.get("diceValues"));
      this.rolledDieIndexes = codec.readValue(ArrayList.class, Integer.class, reader.get("rolledDieIndexes"));
      // Built directly from the child node, so the adapter reads back the form its own writeTo
      // produced.
      this.allowedPicks = new CombinationIdsAdapter(reader.get("allowedPicks"));
      // additionalJalnerexBonus is kept only when the key is present and holds a number; otherwise
      // the field stays null on a new message.
      if(reader.has("additionalJalnerexBonus")) {
         JsonValue bonusElement = reader.get("additionalJalnerexBonus");
         if(bonusElement != null && bonusElement.isNumber()) {
            this.additionalJalnerexBonus = bonusElement.asInt();
         }
      }

      this.bonuses = codec.readValue(ArrayList.class, Integer.class, reader.get("bonuses"));
      // Both flags use JsonValue.getBoolean by name with no default, which throws when the key is
      // missing, so senders must include them.
      this.jokerUsed = reader.getBoolean("jokerUsed");
      this.canUseJoker = reader.getBoolean("canUseJoker");
   }
}
