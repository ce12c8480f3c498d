package app.ui2;

import app.model.Timer;
import app.jalnerex.AppState;

public final class ClearStateListener implements Timer.Listener {
    public final LoginScreen owner;

    public ClearStateListener(LoginScreen screen) {
        owner = screen;
    }

    @Override
    public final void onFinish() {
        LoginScreen screen = owner;
        // pendingTimer is cleared only when tryRun accepts the task. Otherwise it stays set.
        if (AppState.tryRun(new LoginScreenTask(screen, 1))) {
            screen.pendingTimer = null;
        }
    }
}
