/*
 * Abstract GameScreen fixed to Feature.PushNotification that also stores an immutable index.
 */
package app.gameui;

import features.Feature;

public abstract class IndexedGameScreen extends GameScreen {
    public final int index;

    public IndexedGameScreen(int i) {
        super(Feature.PushNotification);
        this.index = i;
    }
}
