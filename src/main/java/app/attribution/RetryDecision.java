/*
 * Interim verdict from resolveResult: stop, retryable, and a delay where -1 requests attempt-based
 * backoff.
 */
package app.attribution;

public final class RetryDecision {
    public final long delayMillis;
    public final boolean retryable;
    public final boolean stop;

    public RetryDecision(boolean stop, boolean retryable, long delayMillis) {
        this.stop = stop;
        this.retryable = retryable;
        this.delayMillis = delayMillis;
    }
}
