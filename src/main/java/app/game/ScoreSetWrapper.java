/*
 * Converts between sections and their wire codes in both directions, returning a new wrapper on
 * each call. fromCode maps 1, 2 and 3 to Any, TopBottom and BottomTop, and toCode maps a section
 * back by its position.
 */
package app.game;

import app.rules.Section;

// Pairs a section with the integer code (1..3) used for it on the wire.
public final class ScoreSetWrapper {
   public final int code;
   public final Section selection;

   public ScoreSetWrapper(int code, Section selection) {
      this.code = code;
      this.selection = selection;
   }

   public static ScoreSetWrapper fromCode(int code) {
      if (code != 1) {
         if (code != 2) {
            if (code != 3) {
               throw new IllegalArgumentException(String.valueOf(code));
            } else {
               return new ScoreSetWrapper(code, Section.BottomTop);
            }
         } else {
            return new ScoreSetWrapper(code, Section.TopBottom);
         }
      } else {
         return new ScoreSetWrapper(code, Section.Any);
      }
   }

   public static ScoreSetWrapper toCode(Section section) {
      // This uses the ordinal, so fromCode(toCode(s)) returns s only while Any, TopBottom and
      // BottomTop are the first three Section constants in that order. A null section throws
      // NullPointerException here.
      int ordinal = section.ordinal();
      if (ordinal != 0) {
         if (ordinal != 1) {
            if (ordinal != 2) {
               throw new IllegalArgumentException(String.valueOf(section));
            } else {
               return new ScoreSetWrapper(3, section);
            }
         } else {
            return new ScoreSetWrapper(2, section);
         }
      } else {
         return new ScoreSetWrapper(1, section);
      }
   }
}
