package app.game;

import androidx.work.a_2;
import app.codec.MessageCodec;
import app.codec.MessageCodec.Codable;
import app.codec.MessageReader;
import app.rules.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * Payout table: a list of Bet entries and a list of Multiplier entries, both sent as ArrayLists.
 */
public final class Payouts implements Codable {
   public int id;
   public List<Payouts.Bet> bets;
   public List<Payouts.Multiplier> muls;

   @Override
   public final void write(MessageCodec codec) {
      codec.writeField(this.id, "id");
      codec.writeList("bets", this.bets, ArrayList.class, Payouts.Bet.class);
      codec.writeList("muls", this.muls, ArrayList.class, Payouts.Multiplier.class);
   }

   @Override
   public final void read(MessageCodec codec, MessageReader reader) {
      this.id = (Integer)a_2.k(codec, reader, "id", Integer.TYPE, null);
      this.bets = codec.readField(ArrayList.class, Payouts.Bet.class, reader.get("bets"));
      this.muls = codec.readField(ArrayList.class, Payouts.Multiplier.class, reader.get("muls"));
   }

   public static final class Bet implements Codable {
      public int id;
      public int n;

      @Override
      public final void write(MessageCodec codec) {
         codec.writeField(this.id, "id");
         codec.writeField(this.n, "n");
      }

      @Override
      public final void read(MessageCodec codec, MessageReader reader) {
         this.id = (Integer)a_2.k(codec, reader, "id", Integer.TYPE, null);
         this.n = codec.readField(Integer.TYPE, null, reader.get("n")).intValue();
      }

      @Override
      public final String toString() {
         // n is labelled "value" in the log text.
         return Payouts.Bet.class.getSimpleName() + "[id=" + this.id + ",value=" + this.n + "]";
      }
   }

   public static final class Multiplier implements Codable {
      public int id;
      public double w;
      public double l;
      public Payouts.ScoredVariation c;

      @Override
      public final void write(MessageCodec codec) {
         codec.writeField(this.id, "id");
         codec.writeField(this.w, "w");
         codec.writeField(this.l, "l");
         codec.writeField(this.c, "c");
      }

      @Override
      public final void read(MessageCodec codec, MessageReader reader) {
         this.id = (Integer)a_2.k(codec, reader, "id", Integer.TYPE, null);
         // w and l are doubles, unlike the int fields elsewhere.
         this.w = codec.readField(Double.TYPE, null, reader.get("w")).doubleValue();
         this.l = codec.readField(Double.TYPE, null, reader.get("l")).doubleValue();
         this.c = codec.readField(Payouts.ScoredVariation.class, null, reader.get("c"));
      }

      @Override
      public final String toString() {
         // w and l are labelled "win" and "loss". c is appended through its own toString, and
         // prints "null" when absent.
         String name = Payouts.Multiplier.class.getSimpleName();
         StringBuilder builder = new StringBuilder();
         builder.append(name);
         builder.append("[id=");
         builder.append(this.id);
         builder.append(",win=");
         builder.append(this.w);
         builder.append(",loss=");
         builder.append(this.l);
         builder.append(",");
         builder.append(this.c);
         builder.append("]");
         return builder.toString();
      }
   }

   public static final class ScoredVariation implements Codable {
      public Region mod;
      public int scr;

      @Override
      public final void write(MessageCodec codec) {
         // mod must be non-null. Its id is sent, and read maps it back with Region.fromId.
         codec.writeField(this.mod.id, "mod");
         codec.writeField(this.scr, "scr");
      }

      @Override
      public final void read(MessageCodec codec, MessageReader reader) {
         // The read order differs from the write order. Fields are looked up by name, so this is
         // harmless, but the keys "mod" and "scr" must match write.
         this.scr = (Integer)a_2.k(codec, reader, "scr", Integer.TYPE, null);
         this.mod = Region.fromId(codec.readField(Integer.TYPE, null, reader.get("mod")).intValue());
      }

      @Override
      public final String toString() {
         String name = Payouts.ScoredVariation.class.getSimpleName();
         StringBuilder builder = new StringBuilder();
         builder.append(name);
         builder.append("[variation=");
         builder.append(this.mod);
         builder.append(",score=");
         builder.append(this.scr);
         builder.append("]");
         return builder.toString();
      }
   }
}
