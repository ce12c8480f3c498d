/*
 * Holds a payout table made of bet amounts keyed by id and win/loss multipliers, each multiplier
 * tied to a variation and a score. All three nested records serialize field by field through
 * libGDX Json, and Payouts lists them as typed ArrayLists. The toString output nests, so a
 * Multiplier prints its ScoredVariation inside its own brackets.
 */
package app.game;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import app.rules.Region;

import java.util.ArrayList;
import java.util.List;

public final class Payouts implements Json.Serializable {
   public int id;
   public List<Payouts.Bet> bets;
   public List<Payouts.Multiplier> muls;

   @Override
   public final void write(Json codec) {
      codec.writeValue("id", this.id);
      codec.writeValue("bets", this.bets, ArrayList.class, Payouts.Bet.class);
      codec.writeValue("muls", this.muls, ArrayList.class, Payouts.Multiplier.class);
   }

   @Override
   public final void read(Json codec, JsonValue reader) {
      this.id = (Integer)codec.readValue("id", Integer.TYPE, reader);
      // A missing bets or muls key leaves that list null rather than empty.
      this.bets = codec.readValue(ArrayList.class, Payouts.Bet.class, reader.get("bets"));
      this.muls = codec.readValue(ArrayList.class, Payouts.Multiplier.class, reader.get("muls"));
   }

   public static final class Bet implements Json.Serializable {
      public int id;
      public int n;

      @Override
      public final void write(Json codec) {
         codec.writeValue("id", this.id);
         codec.writeValue("n", this.n);
      }

      @Override
      public final void read(Json codec, JsonValue reader) {
         this.id = (Integer)codec.readValue("id", Integer.TYPE, reader);
         // Like id, n is unboxed and must be present. toString labels it value.
         this.n = codec.readValue(Integer.TYPE, null, reader.get("n")).intValue();
      }

      @Override
      public final String toString() {
         return Payouts.Bet.class.getSimpleName() + "[id=" + this.id + ",value=" + this.n + "]";
      }
   }

   public static final class Multiplier implements Json.Serializable {
      public int id;
      public double w;
      public double l;
      public Payouts.ScoredVariation c;

      @Override
      public final void write(Json codec) {
         codec.writeValue("id", this.id);
         codec.writeValue("w", this.w);
         codec.writeValue("l", this.l);
         codec.writeValue("c", this.c);
      }

      @Override
      public final void read(Json codec, JsonValue reader) {
         this.id = (Integer)codec.readValue("id", Integer.TYPE, reader);
         // w and l are doubles and must be present. toString labels them win and loss.
         this.w = codec.readValue(Double.TYPE, null, reader.get("w")).doubleValue();
         this.l = codec.readValue(Double.TYPE, null, reader.get("l")).doubleValue();
         // c is read with its declared class and is null when absent, in which case toString
         // prints null in its place.
         this.c = codec.readValue(Payouts.ScoredVariation.class, null, reader.get("c"));
      }

      @Override
      public final String toString() {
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
         // Appends c through its own toString, giving for example
         // Multiplier[id=1,win=2.0,loss=0.5,ScoredVariation[variation=...,score=10]].
         builder.append(this.c);
         builder.append("]");
         return builder.toString();
      }
   }

   public static final class ScoredVariation implements Json.Serializable {
      public Region mod;
      public int scr;

      @Override
      public final void write(Json codec) {
         // The variation is stored by its integer id, so mod must be non-null on write. read turns
         // the id back with Region.fromId.
         codec.writeValue("mod", this.mod.id);
         codec.writeValue("scr", this.scr);
      }

      @Override
      public final void read(Json codec, JsonValue reader) {
         // Keys are looked up by name, so reading scr before mod does not depend on their order in
         // the JSON.
         this.scr = (Integer)codec.readValue("scr", Integer.TYPE, reader);
         this.mod = Region.fromId(codec.readValue(Integer.TYPE, null, reader.get("mod")).intValue());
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
