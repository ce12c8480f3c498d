package gamemessages;

import messaging.GameMessage;
import scoring.Section;
import serialization.Codec;
import serialization.MessageCodec;
import serialization.MessageReader;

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
   public void write(MessageCodec codec) {
      super.write(codec);
      codec.put(this.playerId, "playerId");
      // curPlayerId, combinationId and scoringSequence are sent as strings while playerId stays
      // numeric; read has to mirror each encoding.
      codec.put(String.valueOf(this.curPlayerId), "curPlayerId");
      codec.put(String.valueOf(this.combinationId), "combinationId");
      codec.put(this.score, "score");
      codec.put(this.totalScore, "totalScore");
      codec.put(this.rollsLeft, "rollsLeft");
      // These three Integer fields may be null; read takes them back as optional.
      codec.put(this.secondsLeftForTurn, "secondsLeftForTurn");
      codec.put(this.secondsLeftForReconnect, "secondsLeftForReconnect");
      codec.put(this.additionalJalnerexBonus, "additionalJalnerexBonus");
      // scoringSequence must be non-null; only its id is sent, and read maps it back through
      // Section.fromId.
      codec.put(String.valueOf(this.scoringSequence.id), "scoringSequence");
      codec.putList("bonuses", this.bonuses, ArrayList.class, Integer.class);
   }

   @Override
   public void read(MessageCodec codec, MessageReader reader) {
      super.read(codec, reader);
      this.playerId = codec.decode(Long.TYPE, null, reader.get("playerId"));
      // A missing or non-numeric string makes the parse throw, so these keys are required.
      this.curPlayerId = Long.parseLong(codec.decode(String.class, null, reader.get("curPlayerId")));
      this.combinationId = Integer.parseInt(codec.decode(String.class, null, reader.get("combinationId")));
      this.score = codec.decode(Integer.TYPE, null, reader.get("score"));
      this.totalScore = codec.decode(Integer.TYPE, null, reader.get("totalScore"));
      this.rollsLeft = codec.decode(Integer.TYPE, null, reader.get("rollsLeft"));
      this.secondsLeftForTurn = Codec.readOptionalInt(reader, "secondsLeftForTurn");
      this.secondsLeftForReconnect = Codec.readOptionalInt(reader, "secondsLeftForReconnect");
      this.additionalJalnerexBonus = Codec.readOptionalInt(reader, "additionalJalnerexBonus");
      this.scoringSequence = Section.fromId(Integer.parseInt(codec.decode(String.class, null, reader.get("scoringSequence"))));
      // Unlike in AwardsMessage, bonuses is read without a presence check.
      this.bonuses = codec.decode(ArrayList.class, Integer.class, reader.get("bonuses"));
   }
}
