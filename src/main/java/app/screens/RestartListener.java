/*
 * Timer listener that shows the banner through AppState when its timer finishes.
 */
package app.screens;

import app.model.Timer;
import app.jalnerex.AppState;

public final class RestartListener implements Timer.Listener {
    @Override
    public void onFinish() {
        AppState.showBanner();
    }
}
