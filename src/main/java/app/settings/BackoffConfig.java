/*
 * Holds backoff settings: start and stop waits, a nested RetryConfig, and a JSON array of delays
 * in seconds that getDelaysMillis turns into milliseconds.
 */
package app.settings;

import java.util.ArrayList;
import java.util.List;

import json.JsonArrayAlt;
import json.JsonArrayValue;

public final class BackoffConfig {
    public final double startWait;
    public final double stopWait;
    public final RetryConfig retryConfig;
    public final JsonArrayValue delaySeconds;

    public BackoffConfig() {
        this.startWait = 10.0;
        this.stopWait = 0.0;
        // The default nests a RetryConfig(1) and an empty delay array, so getDelaysMillis falls
        // back to its built-in list.
        this.retryConfig = new RetryConfig(1);
        this.delaySeconds = JsonArrayAlt.create();
    }

    public BackoffConfig(double startWait, double stopWait, RetryConfig retryConfig, JsonArrayValue delaySeconds) {
        this.startWait = startWait;
        this.stopWait = stopWait;
        this.retryConfig = retryConfig;
        this.delaySeconds = delaySeconds;
    }
    /**
     * Skips entries that getDouble returns as null, then rounds each remaining seconds value to
     * milliseconds, so [1.5, null, 2] gives [1500, 2000]. With no usable entries it returns 7000,
     * 30000, 300000 and 1800000.
     */
    public final long[] getDelaysMillis() {
        List<Double> values = new ArrayList<>();
        for (int i = 0; i < this.delaySeconds.length(); i++) {
            java.lang.Double value = this.delaySeconds.getDouble(i);
            if (value != null) {
                values.add(value);
            }
        }
        // Default delays in seconds when none are configured
        double[] d = values.isEmpty() ? new double[]{7.0, 30.0, 300.0, 1800.0} : new double[values.size()];
        if (!values.isEmpty()) {
            for (int i = 0; i < d.length; i++) {
                java.lang.Double value = (java.lang.Double) values.get(i);
                d[i] = value != null ? value : 0.0;
            }
        }
        long[] epochs = new long[d.length];
        for (int i = 0; i < epochs.length; i++) {
            // Math.round gives the nearest millisecond, so 0.0004 seconds becomes 0.
            epochs[i] = Math.round(d[i] * 1000.0);
        }
        return epochs;
    }
}
