/*
 * Aborts the hosted match when its timer finishes before the game state has started; a finish
 * after the start leaves the match running.
 */
package app.match;

import app.model.Timer;

public final class TimeoutListener implements Timer.Listener {

    public final MatchHost session;

    public TimeoutListener(MatchHost session) {
        this.session = session;
    }

    // ==============================================================================
    // ==== Timer.Listener ==========================================================
    // ==============================================================================

    @Override
    public void onFinish() {
        MatchHost session = this.session;

        if (!session.gameState.started) {
            session.abortGame();
        }
    }
}
