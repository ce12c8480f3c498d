/*
 * Retry settings stored in seconds: an enabled flag, a retry count, the wait between retries and a
 * timeout. toJson writes them as enabled, retries, retry_wait and timeout. The getters convert the
 * two times to rounded milliseconds.
 */
package app.settings;

import json.JsonObjectAlt;

public final class RetryConfig {
    public final boolean enabled;
    public final int retries;
    public final double retryWait;
    public final double timeout;
    public final int variant;

    public RetryConfig(boolean enabled, int retries, double retryWait, double timeout, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.retries = retries;
        this.retryWait = retryWait;
        this.timeout = timeout;
    }
    /**
     * Defaults are enabled, 1 retry, a 1.0 wait and a 10.0 timeout; only the variant comes from
     * the argument.
     */
    public RetryConfig(int variant) {
        this.variant = variant;
        this.enabled = true;
        this.retries = 1;
        this.retryWait = 1.0;
        this.timeout = 10.0;
    }
    public final JsonObjectAlt toJson() {
        double timeout = this.timeout;
        double retryWait = this.retryWait;
        int retries = this.retries;
        boolean enabled = this.enabled;
        // Both branches write the same four keys, so the variant does not change the output.
        // putInt takes the value before the key.
        switch (this.variant) {
            default:
                JsonObjectAlt out = JsonObjectAlt.create();
                out.putBoolean("enabled", enabled);
                out.putInt(retries, "retries");
                out.putDouble("retry_wait", retryWait);
                out.putDouble("timeout", timeout);
                return out;
            case 0:
                JsonObjectAlt out2 = JsonObjectAlt.create();
                out2.putBoolean("enabled", enabled);
                out2.putInt(retries, "retries");
                out2.putDouble("retry_wait", retryWait);
                out2.putDouble("timeout", timeout);
                return out2;
        }
    }
    /**
     * Rounds seconds to milliseconds, so 1.0 gives 1000 and 2.5 gives 2500; the variant does not
     * affect the result.
     */
    public final long getRetryWaitMillis() {
        double retryWait = this.retryWait;
        switch (this.variant) {
            default:
                return Math.round(retryWait * 1000.0);
            case 0:
                return Math.round(retryWait * 1000.0);
        }
    }
    /**
     * The default timeout of 10.0 gives 10000.
     */
    public final long getTimeoutMillis() {
        double timeout = this.timeout;
        switch (this.variant) {
            default:
                return Math.round(timeout * 1000.0);
            case 0:
                return Math.round(timeout * 1000.0);
        }
    }
}
