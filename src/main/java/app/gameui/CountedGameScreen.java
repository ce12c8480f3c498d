/*
 * Abstract GameScreen fixed to Feature.GamingPortal that also stores an immutable count.
 */
package app.gameui;

import features.Feature;

public abstract class CountedGameScreen extends GameScreen {
    public final int count;

    public CountedGameScreen(int i) {
        super(Feature.GamingPortal);
        this.count = i;
    }
}
