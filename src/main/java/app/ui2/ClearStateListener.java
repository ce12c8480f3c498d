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
        // pendingTimer is cleared only when facebookSignIn accepts the sign-in. Otherwise it stays set.
        if (AppState.facebookSignIn(new FacebookUpgradeListener(screen, 1))) {
            screen.pendingTimer = null;
        }
    }
}
