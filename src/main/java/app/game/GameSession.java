/*
 * Models the state of one dice game session as exchanged in JSON: the variant, whose turn it is,
 * rolls left, the current dice and holds, the picks on offer, and a list of players with their
 * scored picks and bonuses. Nested types handle each part of a player record and are read through
 * the codec, starting from GameSession.read and working down. Sections are coded through
 * ScoreSetWrapper and dice categories by their numeric value, so both enum mappings must stay
 * fixed for stored or sent data to decode.
 */
package app.game;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import app.scoring.DiceCategory;
import app.rules.Region;
import app.rules.Section;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GameSession implements Json.Serializable {
   public String sessionId;
   public Region gameMod;
   public long curPlayerId;
   public int entryFee;
   public int rollsLeft;
   public boolean canUseJoker;
   public CombinationIdsAdapter allowedPicks;
   public List<Integer> diceValues;
   public List<Integer> heldDieIndices;
   public List<Player> players;

   @Override
   public final void write(Json codec) {
      codec.writeValue("gameSessionId", this.sessionId);
      // gameMod and curPlayerId go out as strings, so player 7 is written as "7", and read parses
      // them back. gameMod must be non-null here.
      codec.writeValue("gameModId", String.valueOf(this.gameMod.id));
      codec.writeValue("curPlayerId", String.valueOf(this.curPlayerId));
      codec.writeValue("entryFee", this.entryFee);
      codec.writeValue("rollsLeft", this.rollsLeft);
      codec.writeValue("canUseJoker", this.canUseJoker);

      // allowedPicks has no codec mapping, so its name is written on the raw writer and the
      // adapter writes the value itself. An IOException is only printed, and the remaining fields
      // are still written.
      try {
         codec.getWriter().name("allowedPicks");
         this.allowedPicks.writeTo(codec);
      } catch (IOException e) {
         e.printStackTrace();
      }

      codec.writeValue("diceValues", this.diceValues, ArrayList.class, Integer.class);
      codec.writeValue("heldDieIndices", this.heldDieIndices, ArrayList.class, Integer.class);
      codec.writeValue("players", this.players, ArrayList.class, Player.class);
   }

   @Override
   public final void read(Json codec, JsonValue reader) {
      this.sessionId = (String)codec.readValue("gameSessionId", String.class, reader);
      // fromId receives the parsed integer. A missing or non-numeric gameModId throws
      // NumberFormatException before the lookup.
      this.gameMod = Region.fromId(Integer.parseInt(codec.readValue(String.class, null, reader.get("gameModId"))));
      this.curPlayerId = Long.parseLong(codec.readValue(String.class, null, reader.get("curPlayerId")));
      Class<Integer> intType = Integer.TYPE;
      this.entryFee = codec.readValue(intType, null, reader.get("entryFee")).intValue();
      this.rollsLeft = codec.readValue(intType, null, reader.get("rollsLeft")).intValue();
      // getBoolean throws if canUseJoker is missing, whereas the readValue calls around it would
      // return null.
      this.canUseJoker = reader.getBoolean("canUseJoker");
      // The adapter is built from the raw allowedPicks node rather than through the codec.
      this.allowedPicks = new CombinationIdsAdapter(reader.get("allowedPicks"));
      this.diceValues = codec.readValue(ArrayList.class, Integer.class, reader.get("diceValues"));
      this.heldDieIndices = codec.readValue(ArrayList.class, Integer.class, reader.get("heldDieIndices"));
      this.players = codec.readValue(ArrayList.class, Player.class, reader.get("players"));
   }

   /**
    * A scored dice category: the category is stored as its numeric value and rebuilt with
    * fromValue.
    */
   public static final class Combination implements Json.Serializable {
      public DiceCategory id;
      public int score;

      @Override
      public final void write(Json codec) {
         codec.writeValue("id", this.id.value);
         codec.writeValue("score", this.score);
      }

      @Override
      public final void read(Json codec, JsonValue reader) {
         this.id = DiceCategory.fromValue(reader.getInt("id"));
         this.score = (Integer)codec.readValue("score", Integer.TYPE, reader);
      }
   }

   public static final class LastPick implements Json.Serializable {
      public Section ssId;
      public DiceCategory cbId;

      @Override
      public final void write(Json codec) {
         Section section = this.ssId;
         // A null section or category is written as 0. On read, fromCode rejects 0, so a 0 ssid
         // comes back as a null section.
         codec.writeValue("ssid", section != null ? ScoreSetWrapper.toCode(section).code : 0);
         DiceCategory category = this.cbId;
         codec.writeValue("cbid", category != null ? category.value : 0);
      }

      @Override
      public final void read(Json codec, JsonValue reader) {
         // A missing ssid defaults to -1, which fromCode rejects just as it rejects 0, so both end
         // with ssId null. A code of 3, by contrast, gives BottomTop.
         int code = reader.getInt("ssid", -1);

         // Unknown codes leave the corresponding field unset.
         ScoreSetWrapper wrapper;
         try {
            wrapper = ScoreSetWrapper.fromCode(code);
         } catch (IllegalArgumentException e) {
            wrapper = null;
         }

         Section section;
         if (wrapper != null) {
            section = wrapper.selection;
         } else {
            section = null;
         }

         this.ssId = section;
         code = reader.getInt("cbid", -1);

         DiceCategory picked = null;
         // Linear search by value. With a missing cbid, the -1 default is compared like any other
         // code and leaves cbId null unless some category has that value.
         for (DiceCategory candidate : DiceCategory.values()) {
            if (candidate.value == code) {
               picked = candidate;
               break;
            }
         }

         this.cbId = picked;
      }
   }

   /**
    * One participant's public state and scoring history. read expects balance, online and hasLeft
    * to be present, because the JsonValue getters throw on a missing key. lastPick and the two
    * lists come back null if absent.
    */
   public static final class Player implements Json.Serializable {
      public long playerId;
      public String playerName;
      public int rank;
      public int totalScore;
      public long balance;
      public boolean online;
      public boolean hasLeft;
      public GameSession.LastPick lastPick;
      public List<GameSession.PickedCombination> pickedCombinations;
      public List<GameSession.ScoredBonus> scoredBonuses;

      @Override
      public final void write(Json codec) {
         codec.writeValue("playerId", this.playerId);
         codec.writeValue("playerName", this.playerName);
         codec.writeValue("rank", this.rank);
         codec.writeValue("totalScore", this.totalScore);
         codec.writeValue("balance", this.balance);
         codec.writeValue("online", this.online);
         codec.writeValue("hasLeft", this.hasLeft);
         // These three go through writeValue without a declared type, while read names their types
         // explicitly.
         codec.writeValue("lastPick", this.lastPick);
         codec.writeValue("pickedCombinations", this.pickedCombinations);
         codec.writeValue("scoredBonuses", this.scoredBonuses);
      }

      @Override
      public final void read(Json codec, JsonValue reader) {
         this.playerId = (Long)codec.readValue("playerId", Long.TYPE, reader);
         this.playerName = codec.readValue(String.class, null, reader.get("playerName"));
         Class<Integer> intType = Integer.TYPE;
         this.rank = codec.readValue(intType, null, reader.get("rank")).intValue();
         this.totalScore = codec.readValue(intType, null, reader.get("totalScore")).intValue();
         this.balance = reader.getLong("balance");
         this.online = reader.getBoolean("online");
         this.hasLeft = reader.getBoolean("hasLeft");
         this.lastPick = codec.readValue(GameSession.LastPick.class, null, reader.get("lastPick"));
         this.pickedCombinations = codec.readValue(ArrayList.class, GameSession.PickedCombination.class, reader.get("pickedCombinations"));
         this.scoredBonuses = codec.readValue(ArrayList.class, GameSession.ScoredBonus.class, reader.get("scoredBonuses"));
      }
   }

   /**
    * Scored combinations grouped by section. Unlike LastPick, an ssId outside 1..3 makes read
    * throw IllegalArgumentException, and a null ssId makes write fail inside toCode.
    */
   public static final class PickedCombination implements Json.Serializable {
      public Section ssId;
      public List<GameSession.Combination> combinations;

      @Override
      public final void write(Json codec) {
         codec.writeValue("ssId", ScoreSetWrapper.toCode(this.ssId).code);
         codec.writeValue("combinations", this.combinations);
      }

      @Override
      public final void read(Json codec, JsonValue reader) {
         this.ssId = ScoreSetWrapper.fromCode(reader.getInt("ssId")).selection;
         this.combinations = (List)codec.readValue("combinations", ArrayList.class, GameSession.Combination.class, reader);
      }
   }

   /**
    * Bonus ids earned in one section, with the section coded the same way as in PickedCombination.
    */
   public static final class ScoredBonus implements Json.Serializable {
      public Section ssId;
      public List<Integer> bonusIds;

      @Override
      public final void write(Json codec) {
         codec.writeValue("ssId", ScoreSetWrapper.toCode(this.ssId).code);
         codec.writeValue("bonusIds", this.bonusIds);
      }

      @Override
      public final void read(Json codec, JsonValue reader) {
         this.ssId = ScoreSetWrapper.fromCode(reader.getInt("ssId")).selection;
         this.bonusIds = (List)codec.readValue("bonusIds", ArrayList.class, Integer.class, reader);
      }
   }
}
