package gamemessages;

import app.game.CombinationIdsAdapter;
import messaging.GameMessage;
import serialization.MessageCodec;
import serialization.MessageReader;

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
   public void write(MessageCodec codec) {
      super.write(codec);
      codec.put(this.playerId, "playerId");
      // curPlayerId goes out as a string and is parsed back with Long.parseLong.
      codec.put(String.valueOf(this.curPlayerId), "curPlayerId");
      codec.put(this.rollsLeft, "rollsLeft");
      codec.putList("diceValues", this.diceValues, ArrayList.class, Integer.class);
      codec.putList("rolledDieIndexes", this.rolledDieIndexes, ArrayList.class, Integer.class);
      // On IOException the trace is printed and writing goes on with the remaining fields.
      try {
         // the adapter writes the value after the key is named
         codec.writer.name("allowedPicks");
         // allowedPicks must be non-null when writing.
         this.allowedPicks.writeTo(codec);
      } catch (IOException e) {
         e.printStackTrace();
      }
      codec.put(this.additionalJalnerexBonus, "additionalJalnerexBonus");
      codec.putList("bonuses", this.bonuses, ArrayList.class, Integer.class);
      codec.put(this.jokerUsed, "jokerUsed");
      codec.put(this.canUseJoker, "canUseJoker");

   }

   @Override
   public void read(MessageCodec codec, MessageReader reader) {
      super.read(codec, reader);
      this.playerId = codec.decode(Long.TYPE, null, reader.get("playerId"));
      this.curPlayerId = Long.parseLong(codec.decode(String.class, null, reader.get("curPlayerId")));
      this.rollsLeft = codec.decode(Integer.TYPE, null, reader.get("rollsLeft"));
      this.diceValues = codec.decode(ArrayList.class, Integer.class, reader.get("diceValues"));
      this.rolledDieIndexes = codec.decode(ArrayList.class, Integer.class, reader.get("rolledDieIndexes"));
      // allowedPicks wraps the raw element instead of being decoded through the codec.
      this.allowedPicks = new CombinationIdsAdapter(reader.get("allowedPicks"));
      // additionalJalnerexBonus is kept only when the key is present and holds a number; otherwise
      // the field stays null on a new message.
      if(reader.has("additionalJalnerexBonus")) {
         MessageReader bonusElement = reader.get("additionalJalnerexBonus");
         if(bonusElement != null && bonusElement.isNumber()) {
            this.additionalJalnerexBonus = bonusElement.asInteger();
         }
      }

      this.bonuses = codec.decode(ArrayList.class, Integer.class, reader.get("bonuses"));
      this.jokerUsed = reader.getBoolean("jokerUsed");
      this.canUseJoker = reader.getBoolean("canUseJoker");
   }
}
