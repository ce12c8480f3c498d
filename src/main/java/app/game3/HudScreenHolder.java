/*
 * Training screen subclass whose only addition is a reference to its owning game screen.
 */
package app.game3;

import app.screens.TrainingScreen;

public final class HudScreenHolder extends TrainingScreen {
    public final GameScreen game;

    public HudScreenHolder(final GameScreen gameScreen) {
        this.game = gameScreen;
    }
}
