/*
 * Five rating levels whose score runs from 0 to 4, equal to ordinal.
 */
package app.scoring;

public enum Rating {
    VeryPoor(0),
    Poor(1),
    Normal(2),
    Good(3),
    VeryGood(4);

    public final int score;

    Rating(int i) {
        this.score = i;
    }
}
