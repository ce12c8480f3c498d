package app.match;

import app.model.Timer;

public final class ConnectionLostListener implements Timer.Listener {
    public final OnlineGameSession controller;

    public ConnectionLostListener(final OnlineGameSession controller) {
        this.controller = controller;
    }

    @Override
    public final void onFinish() {
        // Fires when the timer ends and aborts only a session that is no longer active.
        if (!controller.isActive()) {
            controller.abort();
        }
    }
}
