/*
 * Scoring categories, each carrying a fixed value from 1 to 21 that follows declaration order, so
 * value equals ordinal plus one.
 */
package app.scoring;

public enum DiceCategory {
    Ones(1),
    Twos(2),
    Threes(3),
    Fours(4),
    Fives(5),
    Sixes(6),
    OnePair(7),
    TwoPairs(8),
    ThreePairs(9),
    ThreeOfAKind(10),
    FourOfAKind(11),
    FiveOfAKind(12),
    SmallStraight(13),
    LargeStraight(14),
    FullStraight(15),
    House(16),
    Castle(17),
    Tower(18),
    Jalnerex(19),
    MaxiJalnerex(20),
    Chance(21);

    public final int value;

    DiceCategory(int i) {
        this.value = i;
    }

    public static DiceCategory fromValue(int i) {
        // A linear scan over all constants, so each lookup costs up to 21 comparisons.
        for (DiceCategory category : values()) {
            if (category.value == i) {
                return category;
            }
        }
        // Any value outside 1 to 21, such as 0, throws with the number as the message.
        throw new IllegalArgumentException(String.valueOf(i));
    }
}
