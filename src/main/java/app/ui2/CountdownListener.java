/*
 * When its timer finishes, sets the owner's countdown to the whole seconds left before
 * owner.countdownEnd.
 */
package app.ui2;

import app.model.Timer;

public final class CountdownListener implements Timer.Listener
{
    public final OnlineResultLayout owner;
    
    public CountdownListener(final OnlineResultLayout owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onFinish() {
        final OnlineResultLayout owner = this.owner;
        final long remaining = owner.countdownEnd - System.currentTimeMillis();
        // Anything at or under 1000 ms, including a deadline already past, shows 0; above that the
        // seconds are truncated, so 4500 ms shows 4 and 1500 ms shows 1.
        owner.setCountdown((remaining > 1000L) ? (remaining / 1000L) : 0L);
    }
}
