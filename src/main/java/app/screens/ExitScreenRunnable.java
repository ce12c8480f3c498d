/*
 * Timer listener that, when its timer finishes, calls the stored game screen's onSetup and passes
 * that same screen as the argument.
 */
package app.screens;

import app.model.Timer;

public final class ExitScreenRunnable implements Timer.Listener {
    public final app.ui2.GameScreen screen;

    public ExitScreenRunnable(app.ui2.GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onFinish() {
        this.screen.onSetup(this.screen);
    }
}
