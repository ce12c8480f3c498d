/*
 * Player panel subclass that only keeps a reference to its game screen.
 */
package app.game3;

import app.ui2.PlayerPanel;

public final class TutorialScreenHolder extends PlayerPanel {
    public final GameScreen game;

    public TutorialScreenHolder(final GameScreen gameScreen) {
        this.game = gameScreen;
    }
}
