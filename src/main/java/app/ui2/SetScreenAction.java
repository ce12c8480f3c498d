/*
 * Timer listener that, when the timer finishes, passes its stored integer to AppState.setUiScale.
 */
package app.ui2;

import app.model.Timer;
import app.jalnerex.AppState;

public final class SetScreenAction implements Timer.Listener {
    public final int screenId;

    public SetScreenAction(int screenId) {
        this.screenId = screenId;
    }

    @Override
    public final void onFinish() {
        AppState.setUiScale(screenId);
    }
}
