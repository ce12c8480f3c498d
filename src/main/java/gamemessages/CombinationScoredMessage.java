/*
 * Reports a scored combination: who scored, which combination and section, the score, running
 * total, remaining rolls, bonuses and optional timers. Several ids are written as JSON strings and
 * parsed back to numbers on read, so write and read must keep the same form for each key. The
 * three nullable Integer fields go through Codec.readOptionalInt on read, while every other key is
 * read without a presence check.
 */
package gamemessages;

import messaging.GameMessage;
import app.rules.Section;
import serialization.Codec;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

public final class CombinationScoredMessage extends GameMessage {
   public long playerId;
   public long curPlayerId;
   public int combinationId;
   public int score;
   public Section scoringSequence;
   public int totalScore;
   public List<Integer> bonuses;
   public Integer secondsLeftForTurn;
   public Integer secondsLeftForReconnect;

   public int rollsLeft;
   public Integer additionalJalnerexBonus;

   public CombinationScoredMessage() {
      super(5);
   }

   @Override
   public void write(Json codec) {
      super.write(codec);
      codec.writeValue("playerId", this.playerId);
      // curPlayerId and combinationId are sent as strings, unlike playerId; for example
      // combinationId 7 is written as "7" and restored by Integer.parseInt.
      codec.writeValue("curPlayerId", String.valueOf(this.curPlayerId));
      codec.writeValue("combinationId", String.valueOf(this.combinationId));
      codec.writeValue("score", this.score);
      codec.writeValue("totalScore", this.totalScore);
      codec.writeValue("rollsLeft", this.rollsLeft);
      codec.writeValue("secondsLeftForTurn", this.secondsLeftForTurn);
      codec.writeValue("secondsLeftForReconnect", this.secondsLeftForReconnect);
      codec.writeValue("additionalJalnerexBonus", this.additionalJalnerexBonus);
      // The section is sent as its id in string form, so scoringSequence must be non-null here;
      // read maps it back through Section.fromId.
      codec.writeValue("scoringSequence", String.valueOf(this.scoringSequence.id));
      codec.writeValue("bonuses", this.bonuses, ArrayList.class, Integer.class);
   }

   @Override
   public void read(Json codec, JsonValue reader) {
      super.read(codec, reader);
      this.playerId = codec.readValue(Long.TYPE, null, reader.get("playerId"));
      this.curPlayerId = Long.parseLong(codec.readValue(String.class, null, reader.get("curPlayerId")));
      this.combinationId = Integer.parseInt(codec.readValue(String.class, null, reader.get("combinationId")));
      this.score = codec.readValue(Integer.TYPE, null, reader.get("score"));
      this.totalScore = codec.readValue(Integer.TYPE, null, reader.get("totalScore"));
      this.rollsLeft = codec.readValue(Integer.TYPE, null, reader.get("rollsLeft"));
      this.secondsLeftForTurn = Codec.readOptionalInt(reader, "secondsLeftForTurn");
      this.secondsLeftForReconnect = Codec.readOptionalInt(reader, "secondsLeftForReconnect");
      this.additionalJalnerexBonus = Codec.readOptionalInt(reader, "additionalJalnerexBonus");
      this.scoringSequence = Section.fromId(Integer.parseInt(codec.readValue(String.class, null, reader.get("scoringSequence"))));
      this.bonuses = codec.readValue(ArrayList.class, Integer.class, reader.get("bonuses"));
   }
}
