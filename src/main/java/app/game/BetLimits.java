package app.game;

import androidx.work.a_2;
import app.codec.MessageCodec;
import app.codec.MessageCodec.Codable;
import app.codec.MessageReader;

public final class BetLimits implements Codable {
   /**
    * The id starts as an empty string so a fresh instance writes a non-null id; read replaces it.
    */
   public String id = "";
   public int maxPerGameBet;
   public int maxPerGameH2H;
   /**
    * Limits come in pairs, per game and per turn, each split into a Bet and an H2H value, and all
    * are plain ints.
    */
   public int maxPerTurnBet;
   public int maxPerTurnH2H;
   public int nGamesForAward;
   public int nJokersAsAward;

   @Override
   public final void write(MessageCodec codec) {
      codec.writeField(this.id, "id");
      codec.writeField(this.maxPerGameBet, "maxPerGameBet");
      codec.writeField(this.maxPerGameH2H, "maxPerGameH2H");
      codec.writeField(this.maxPerTurnBet, "maxPerTurnBet");
      codec.writeField(this.maxPerTurnH2H, "maxPerTurnH2H");
      codec.writeField(this.nGamesForAward, "nGamesForAward");
      codec.writeField(this.nJokersAsAward, "nJokersAsAward");
   }

   @Override
   public final void read(MessageCodec codec, MessageReader reader) {
      this.id = (String)a_2.k(codec, reader, "id", String.class, null);
      Class<Integer> intType = Integer.TYPE;
      this.maxPerGameBet = codec.readField(intType, null, reader.get("maxPerGameBet")).intValue();
      this.maxPerGameH2H = codec.readField(intType, null, reader.get("maxPerGameH2H")).intValue();
      this.maxPerTurnBet = codec.readField(intType, null, reader.get("maxPerTurnBet")).intValue();
      this.maxPerTurnH2H = codec.readField(intType, null, reader.get("maxPerTurnH2H")).intValue();
      this.nGamesForAward = codec.readField(intType, null, reader.get("nGamesForAward")).intValue();
      this.nJokersAsAward = codec.readField(intType, null, reader.get("nJokersAsAward")).intValue();
   }
}
