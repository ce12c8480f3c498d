/*
 * When its timer finishes it calls AppState.facebookSignIn with null.
 */
package app.jalnerex;

import app.model.Timer;

public final class ClearTokenAction implements Timer.Listener {
    @Override
    public final void onFinish() {
        AppState.facebookSignIn(null);
    }
}
