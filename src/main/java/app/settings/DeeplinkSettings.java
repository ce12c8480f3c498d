/*
 * Holds a deeplink wait and an enabled flag, and writes them as JSON in one of two layouts picked
 * by variant. Variant 0 uses enabled and wait; any other variant uses install_deeplink_wait and
 * install_deeplink_clicks_kill.
 */
package app.settings;

import json.JsonObjectAlt;

public final class DeeplinkSettings {
    public final boolean enabled;
    public final double wait;
    public final int variant;

    /**
     * Variant 1 defaults the wait to 10.0 and any other variant to 3.0; enabled is true either
     * way.
     */
    public DeeplinkSettings(int variant) {
        this.variant = variant;
        if (variant != 1) {
            this.enabled = true;
            this.wait = 3.0;
            return;
        }
        this.wait = 10.0;
        this.enabled = true;
    }
    /**
     * Argument order selects the variant: flag first gives 0, wait first gives 1.
     */
    public DeeplinkSettings(boolean enabled, double wait) {
        this.variant = 0;
        this.enabled = enabled;
        this.wait = wait;
    }
    public DeeplinkSettings(double wait, boolean enabled) {
        this.variant = 1;
        this.wait = wait;
        this.enabled = enabled;
    }
    public final JsonObjectAlt toJson() {
        boolean enabled = this.enabled;
        double wait = this.wait;
        switch (this.variant) {
            default:
                JsonObjectAlt out = JsonObjectAlt.create();
                out.putDouble("install_deeplink_wait", wait);
                out.putBoolean("install_deeplink_clicks_kill", enabled);
                return out;
            case 0:
                JsonObjectAlt out2 = JsonObjectAlt.create();
                out2.putBoolean("enabled", enabled);
                out2.putDouble("wait", wait);
                return out2;
        }
    }
}
