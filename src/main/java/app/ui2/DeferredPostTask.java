package app.ui2;

import app.model.Timer;
import app.jalnerex.AppState;

/**
 * Timer listener that, when fired, shows a TimedEvent popup for the stored game id and mode.
 */
public final class DeferredPostTask implements Timer.Listener {
    public final GameScreen target;
    public final long gameId;
    public final int mode;

    public DeferredPostTask(GameScreen target, long gameId, int mode) {
        this.target = target;
        this.gameId = gameId;
        this.mode = mode;
    }

    @Override
    public final void onFinish() {
        long gameId = this.gameId;
        int mode = this.mode;
        GameScreen gameScreen = this.target;
        // mode is passed to TimedEvent twice, once for each of its last two parameters.
        AppState.showPopup(new TimedEvent(gameScreen, gameId, mode, mode), null);
    }
}
