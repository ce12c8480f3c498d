/*
 * Abstract GameScreen fixed to Feature.SocialIntegration that also stores an immutable slot.
 */
package app.gameui;

import features.Feature;

public abstract class SlottedGameScreen extends GameScreen {
    public final int slot;

    public SlottedGameScreen(int i) {
        super(Feature.SocialIntegration);
        this.slot = i;
    }
}
