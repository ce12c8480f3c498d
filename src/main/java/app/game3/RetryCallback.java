/*
 * Timer callback that, when the screen is neither animating nor holding pending board work, sets
 * the animating flag on and then off again.
 */
package app.game3;

import app.model.Timer;

public final class RetryCallback implements Timer.Listener {

    public final GameScreen game;

    public RetryCallback(final GameScreen gameScreen) {
        this.game = gameScreen;
    }

    @Override
    public void onFinish() {
        if (!this.game.animating && !this.game.hasPendingBoardWork()) {
            this.game.setAnimating(true);

            this.game.setAnimating(false);
        }
    }
}
