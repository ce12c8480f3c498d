package app.game;

import androidx.work.a_2;
import app.codec.MessageCodec;
import app.codec.MessageCodec.Codable;
import app.codec.MessageReader;
import app.scoring.DiceCategory;
import app.rules.Region;
import app.rules.Section;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wire form of a game session. Fields are written and read by key name, so the order of the calls
 * does not matter, but both sides must use the same key strings.
 */
public final class GameSession implements Codable {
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
   public final void write(MessageCodec codec) {
      codec.writeField(this.sessionId, "gameSessionId");
      // gameModId and curPlayerId are sent as decimal strings. read parses them back with parseInt
      // and parseLong, which throw NumberFormatException on a non-numeric value. gameMod must be
      // non-null here.
      codec.writeField(String.valueOf(this.gameMod.id), "gameModId");
      codec.writeField(String.valueOf(this.curPlayerId), "curPlayerId");
      codec.writeField(this.entryFee, "entryFee");
      codec.writeField(this.rollsLeft, "rollsLeft");
      codec.writeField(this.canUseJoker, "canUseJoker");

      // An IOException while writing allowedPicks is only printed. The remaining fields are still
      // written, so the output can lack that entry.
      try {
         codec.writer.name("allowedPicks");
         this.allowedPicks.writeTo(codec);
      } catch (IOException e) {
         e.printStackTrace();
      }

      codec.writeList("diceValues", this.diceValues, ArrayList.class, Integer.class);
      codec.writeList("heldDieIndices", this.heldDieIndices, ArrayList.class, Integer.class);
      codec.writeList("players", this.players, ArrayList.class, Player.class);
   }

   @Override
   public final void read(MessageCodec codec, MessageReader reader) {
      this.sessionId = (String)a_2.k(codec, reader, "gameSessionId", String.class, null);
      this.gameMod = Region.fromId(Integer.parseInt(codec.readField(String.class, null, reader.get("gameModId"))));
      this.curPlayerId = Long.parseLong(codec.readField(String.class, null, reader.get("curPlayerId")));
      Class<Integer> intType = Integer.TYPE;
      this.entryFee = codec.readField(intType, null, reader.get("entryFee")).intValue();
      this.rollsLeft = codec.readField(intType, null, reader.get("rollsLeft")).intValue();
      // canUseJoker is read straight from the reader, not through the codec.
      this.canUseJoker = reader.getBoolean("canUseJoker");
      this.allowedPicks = new CombinationIdsAdapter(reader.get("allowedPicks"));
      this.diceValues = codec.readField(ArrayList.class, Integer.class, reader.get("diceValues"));
      this.heldDieIndices = codec.readField(ArrayList.class, Integer.class, reader.get("heldDieIndices"));
      this.players = codec.readField(ArrayList.class, Player.class, reader.get("players"));
   }

   public static final class Combination implements Codable {
      public DiceCategory id;
      public int score;

      @Override
      public final void write(MessageCodec codec) {
         codec.writeField(this.id.value, "id");
         codec.writeField(this.score, "score");
      }

      @Override
      public final void read(MessageCodec codec, MessageReader reader) {
         this.id = DiceCategory.fromValue(reader.getInt("id"));
         this.score = (Integer)a_2.k(codec, reader, "score", Integer.TYPE, null);
      }
   }

   public static final class LastPick implements Codable {
      public Section ssId;
      public DiceCategory cbId;

      @Override
      public final void write(MessageCodec codec) {
         Section section = this.ssId;
         // A null section or category is written as 0. On read, 0 is not a valid section code, so
         // ssId comes back null.
         codec.writeField(section != null ? ScoreSetWrapper.toCode(section).code : 0, "ssid");
         DiceCategory category = this.cbId;
         codec.writeField(category != null ? category.value : 0, "cbid");
      }

      @Override
      public final void read(MessageCodec codec, MessageReader reader) {
         // A missing key yields -1. That is rejected like any code outside 1..3 and leaves ssId
         // null.
         int code = reader.getIntOr("ssid", -1);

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
         code = reader.getIntOr("cbid", -1);

         DiceCategory picked = null;
         // A cbid that matches no DiceCategory value, including the -1 default, leaves cbId null
         // rather than failing.
         for (DiceCategory candidate : DiceCategory.values()) {
            if (candidate.value == code) {
               picked = candidate;
               break;
            }
         }

         this.cbId = picked;
      }
   }

   public static final class Player implements Codable {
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
      public final void write(MessageCodec codec) {
         codec.writeField(this.playerId, "playerId");
         codec.writeField(this.playerName, "playerName");
         codec.writeField(this.rank, "rank");
         codec.writeField(this.totalScore, "totalScore");
         codec.writeField(this.balance, "balance");
         codec.writeField(this.online, "online");
         codec.writeField(this.hasLeft, "hasLeft");
         // lastPick is a nested LastPick, so its null handling applies within each player.
         codec.writeField(this.lastPick, "lastPick");
         codec.writeField(this.pickedCombinations, "pickedCombinations");
         codec.writeField(this.scoredBonuses, "scoredBonuses");
      }

      @Override
      public final void read(MessageCodec codec, MessageReader reader) {
         this.playerId = (Long)a_2.k(codec, reader, "playerId", Long.TYPE, null);
         this.playerName = codec.readField(String.class, null, reader.get("playerName"));
         Class<Integer> intType = Integer.TYPE;
         this.rank = codec.readField(intType, null, reader.get("rank")).intValue();
         this.totalScore = codec.readField(intType, null, reader.get("totalScore")).intValue();
         this.balance = reader.getLong("balance");
         this.online = reader.getBoolean("online");
         this.hasLeft = reader.getBoolean("hasLeft");
         this.lastPick = codec.readField(GameSession.LastPick.class, null, reader.get("lastPick"));
         this.pickedCombinations = codec.readField(ArrayList.class, GameSession.PickedCombination.class, reader.get("pickedCombinations"));
         this.scoredBonuses = codec.readField(ArrayList.class, GameSession.ScoredBonus.class, reader.get("scoredBonuses"));
      }
   }

   public static final class PickedCombination implements Codable {
      public Section ssId;
      public List<GameSession.Combination> combinations;

      @Override
      public final void write(MessageCodec codec) {
         // ssId must be non-null and map to codes 1..3, or toCode throws.
         codec.writeField(ScoreSetWrapper.toCode(this.ssId).code, "ssId");
         codec.writeField(this.combinations, "combinations");
      }

      @Override
      public final void read(MessageCodec codec, MessageReader reader) {
         // Unlike LastPick, an unknown ssId code here throws IllegalArgumentException out of read.
         this.ssId = ScoreSetWrapper.fromCode(reader.getInt("ssId")).selection;
         this.combinations = (List)a_2.k(codec, reader, "combinations", ArrayList.class, GameSession.Combination.class);
      }
   }

   public static final class ScoredBonus implements Codable {
      public Section ssId;
      public List<Integer> bonusIds;

      @Override
      public final void write(MessageCodec codec) {
         // ssId must be non-null and map to codes 1..3, or toCode throws.
         codec.writeField(ScoreSetWrapper.toCode(this.ssId).code, "ssId");
         codec.writeField(this.bonusIds, "bonusIds");
      }

      @Override
      public final void read(MessageCodec codec, MessageReader reader) {
         // An ssId code outside 1..3 throws IllegalArgumentException.
         this.ssId = ScoreSetWrapper.fromCode(reader.getInt("ssId")).selection;
         this.bonusIds = (List)a_2.k(codec, reader, "bonusIds", ArrayList.class, Integer.class);
      }
   }
}
