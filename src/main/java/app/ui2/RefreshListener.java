/*
 * Forwards each refresh callback from the match session to the game screen's updateCountdowns.
 */
package app.ui2;

import app.match.GameSession2;
import app.screens.PlayResultHandler;

public final class RefreshListener implements GameSession2.Callback {
    public final GameScreen screen;

    public RefreshListener(GameScreen handler) {
        this.screen = handler;
    }

    @Override
    public final void onRefresh() {
        this.screen.updateCountdowns();
    }
}
