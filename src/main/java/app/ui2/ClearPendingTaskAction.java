/*
 * Timer finish callback for a game screen. It drops the screen's start timer from the shared
 * action queue and clears the reference. If a delayed start was flagged, it resets the flag and
 * asks the screen to show its interstitial.
 */
package app.ui2;

import app.model.Timer;
import app.jalnerex.AppState;

/**
 * Cleans up a delayed start task.
 */
public final class ClearPendingTaskAction implements Timer.Listener
{
    public final GameScreen owner;

    public ClearPendingTaskAction(GameScreen owner)
    {
        this.owner = owner;
    }


    @Override
    public void onFinish()
    {
        AppState.actionQueue.remove(this.owner.startTimer);
        this.owner.startTimer = null;

        if (this.owner.delayedStart)
        {
            this.owner.delayedStart = false;
            this.owner.showInterstitialIfNeeded();
        }
    }
}
