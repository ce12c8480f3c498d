/*
 * Runnable that, when run, clears the game screen's animating flag and holds no state beyond that
 * screen.
 */
package app.game3;

public final class DelayedCloseRunnable implements Runnable {
    public final GameScreen game;

    public DelayedCloseRunnable(final GameScreen gameScreen) {
        this.game = gameScreen;
    }

    @Override
    public void run() {
        this.game.setAnimating(false);
    }
}
