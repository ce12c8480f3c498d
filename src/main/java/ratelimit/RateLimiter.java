package ratelimit;

import android.os.SystemClock;

import app.attribution.RetryDecision;

/**
 * <p>A thread safe construct with the following attributes:</p>
 *
 * <ul>
 *     <li>Allow call to next once in period</li>
 * </ul>
 *
 * <p>The object is thread safe and the methods can be called from any thread
 * in any order.</p>
 *
 *
 * @see RetryDecision
 */

public final class RateLimiter {
    public long interval = 0L;
    public long lastTick = 0L;
	public boolean throttled = false;

    /**
     * Determines if a client can proceed with a call.
     *
     * @return A decision as a {@link RetryDecision} instance.
     * If the period elapsed it will grant the client to proceed with the next call
     */

    public synchronized RetryDecision acquire() {
        if( isDisabled() ) return new RetryDecision(false, false, 0L);
        if( isUnlimited() ) return new RetryDecision(true, true, 0L);

        long now = SystemClock.elapsedRealtime();
        if( now >= lastTick + interval ) {
	        lastTick = now;
	        throttled = false;
		}

		if( throttled ) {
        	// time left until the current interval ends
			long tillNext = lastTick + interval - SystemClock.elapsedRealtime();
			long pausePeriod = Math.max(0, tillNext);

        	return new RetryDecision(false, true, pausePeriod);
		} else {
			// Grant permission and record last call
			throttled = true;

			return new RetryDecision(true, true, 0L);
		}
    }

    public synchronized boolean isDisabled() {
        return interval < 0L;
    }

    public synchronized boolean isUnlimited() {
        return interval == 0L;
    }

    /**
     * Sets the single targeted distribution time.
     *
     * <p>A period setting of zero turns-off the limiter.</p>
     *
     * @param period Desired distribution period. Zero to turn off and a negative value to block
     */
    public synchronized void setInterval(long period) {
        this.interval = period;

        long now = SystemClock.elapsedRealtime();
        if( now >= lastTick + interval ) {
	        lastTick = now;
	        throttled = false;
        }
    }

    public RateLimiter() {
        // Everything is done by default values
    }
}
