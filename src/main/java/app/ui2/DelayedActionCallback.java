/*
 * Timer listener that opens a TimedTrigger popup when its timer finishes, built from the board,
 * start time and repeat count it was given.
 */
package app.ui2;

import app.model.Timer;
import app.jalnerex.AppState;

public final class DelayedActionCallback implements Timer.Listener {
    public final GameScreen board;
    public final long startTime;
    public final int repeatCount;

    public DelayedActionCallback(final GameScreen board, final long startTime, final int repeatCount) {
        super();
        this.board = board;
        this.startTime = startTime;
        this.repeatCount = repeatCount;
    }

    @Override
    public final void onFinish() {
        // repeatCount fills both of the last two TimedTrigger arguments, and showPopup gets null
        // as its second argument.
        AppState.showPopup(new TimedTrigger(this.board, this.startTime, this.repeatCount, this.repeatCount), null);
    }
}
