package app.ui2;

import app.model.AppLogger;
import app.model.Timer;
import app.jalnerex.AppState;

public final class AppleSignInFailureListener implements Timer.Listener {
    /** Reference to the enclosing sign-in screen. */
    public final LoginScreen screen;

    /** Create a new failure timeout listener. */
    public AppleSignInFailureListener(LoginScreen loginScreen) {
        this.screen = loginScreen;
    }

    /**
     * The error is logged only when a platform helper is present; when it is null, nothing
     * happens.
     */
    @Override
    public final void onFinish() {
        Object helper = AppState.getPlatformHelper();
        if (helper != null) {
            String msg = "No Apple sign in manager!";
            AppLogger.error(msg);
        }
    }
}
