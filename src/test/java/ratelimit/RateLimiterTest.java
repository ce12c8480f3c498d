/*
 * Checks RateLimiter's answers, where stop set to true means the call is granted. The Robolectric
 * runner lets ShadowSystemClock move time forward without waiting.
 */
package ratelimit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import app.attribution.RetryDecision;

@RunWith(RobolectricTestRunner.class)
public class RateLimiterTest {

    @Test
    public void grantsOneCallPerIntervalAndTellsTheWait() {
        RateLimiter limiter = new RateLimiter();
        limiter.setInterval(1000L);
        assertTrue(limiter.acquire().stop);
        // A second call within the 1000 ms interval is refused but retryable, with a wait above 0
        // and at most 1000 ms.
        RetryDecision second = limiter.acquire();
        assertFalse(second.stop);
        assertTrue(second.retryable);
        assertTrue(second.delayMillis > 0L && second.delayMillis <= 1000L);
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        assertTrue(limiter.acquire().stop);
    }

    @Test
    public void zeroIsUnlimitedAndNegativeBlocks() {
        RateLimiter limiter = new RateLimiter();
        // A limiter with no interval set grants calls back to back.
        assertTrue(limiter.acquire().stop);
        assertTrue(limiter.acquire().stop);
        limiter.setInterval(-1L);
        // A negative interval refuses the call as not retryable, with no wait.
        RetryDecision blocked = limiter.acquire();
        assertFalse(blocked.stop);
        assertFalse(blocked.retryable);
        assertEquals(0L, blocked.delayMillis);
    }
}
