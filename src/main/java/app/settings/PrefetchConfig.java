/*
 * Prefetch settings: an enabled flag, a ratio, a timeout and a PrefetchPolicy. The no-argument
 * defaults are enabled, 0.25, 30.0 and a null policy.
 */
package app.settings;

import policy.PrefetchPolicy;

public final class PrefetchConfig {
    public final boolean enabled;
    public final double ratio;
    public final double timeout;
    public final PrefetchPolicy policy;

    public PrefetchConfig() {
        this.enabled = true;
        this.ratio = 0.25;
        this.timeout = 30.0;
        this.policy = null;
    }

    public PrefetchConfig(boolean enabled, double ratio, double timeout, PrefetchPolicy policy) {
        this.enabled = enabled;
        this.ratio = ratio;
        this.timeout = timeout;
        this.policy = policy;
    }
}
