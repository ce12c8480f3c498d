/*
 * Timer listener that calls finish on the screen's game session once the timer finishes.
 */
package app.ui2;

import app.model.Timer;

public final class ConfirmCallback implements Timer.Listener {

    public final GameScreen screen;

    public ConfirmCallback(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onFinish() {
        screen.game.finish();
    }
    
}
