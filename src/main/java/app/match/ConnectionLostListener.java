/*
 * Timer callback that aborts the given GameSession2 when its timer finishes and the session is not
 * running.
 */
package app.match;

import app.model.Timer;

public final class ConnectionLostListener implements Timer.Listener {
    public final GameSession2 controller;

    public ConnectionLostListener(final GameSession2 controller) {
        this.controller = controller;
    }

    @Override
    public final void onFinish() {
        if (!controller.isRunning()) {
            controller.abort();
        }
    }
}
