/*
 * Match result screen that keeps two game screens and passes from, to and both flags to its
 * superclass.
 */
package app.ui2;

public final class SequenceAction extends MatchResultScreen {
    public final GameScreen first;
    public final GameScreen second;

    public SequenceAction(GameScreen screen1, long reserved, long from, long to, boolean firstFlag, boolean secondFlag, GameScreen screen2) {
        super(from, to, firstFlag, secondFlag);
        this.first = screen1;
        this.second = screen2;
    }
}
