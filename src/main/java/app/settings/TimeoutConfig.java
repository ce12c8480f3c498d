/*
 * Timeout settings with an enabled flag, a wait and a maxWait; the defaults are enabled, 30.0 and
 * 600.0.
 */
package app.settings;

public final class TimeoutConfig {
    public final boolean enabled;
    public final double maxWait;
    public final double wait;

    public TimeoutConfig() {
        this.enabled = true;
        this.wait = 30.0;
        this.maxWait = 600.0;
    }

    public TimeoutConfig(boolean enabled, double wait, double maxWait) {
        this.enabled = enabled;
        this.wait = wait;
        this.maxWait = maxWait;
    }
}
