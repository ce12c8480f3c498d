/*
 * Timer callback that clears the game screen's current transition when the timer finishes.
 */
package app.game3;

import app.model.Timer;

public final class PauseCallback implements Timer.Listener {
    public final GameScreen game;

    public PauseCallback(final GameScreen gameScreen) {
        this.game = gameScreen;
    }

    @Override
    public void onFinish() {
        this.game.clearTransition();
    }
}
