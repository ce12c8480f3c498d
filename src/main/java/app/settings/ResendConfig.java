/*
 * Holds a resend id and an updates flag, written as JSON in a layout picked by variant. Variant 0
 * gives resend_id and updates_enabled; any other variant gives enabled and resend_id.
 */
package app.settings;

import json.JsonObjectAlt;

public final class ResendConfig {
    public final String resendId;
    public final boolean updatesEnabled;
    public final int variant;

    /**
     * Variant 1 starts with updates disabled and any other variant with them enabled; the id is
     * empty in both cases.
     */
    public ResendConfig(int variant) {
        this.variant = variant;
        if (variant != 1) {
            this.resendId = "";
            this.updatesEnabled = true;
            return;
        }
        this.updatesEnabled = false;
        this.resendId = "";
    }
    /**
     * Argument order selects the variant: id first gives 0, flag first gives 1.
     */
    public ResendConfig(String resendId, boolean updatesEnabled) {
        this.variant = 0;
        this.resendId = resendId;
        this.updatesEnabled = updatesEnabled;
    }
    public ResendConfig(boolean updatesEnabled, String resendId) {
        this.variant = 1;
        this.updatesEnabled = updatesEnabled;
        this.resendId = resendId;
    }
    public final JsonObjectAlt toJson() {
        boolean updatesEnabled = this.updatesEnabled;
        String resendId = this.resendId;
        switch (this.variant) {
            default:
                JsonObjectAlt out = JsonObjectAlt.create();
                out.putBoolean("enabled", updatesEnabled);
                out.putString("resend_id", resendId);
                return out;
            case 0:
                JsonObjectAlt out2 = JsonObjectAlt.create();
                out2.putString("resend_id", resendId);
                out2.putBoolean("updates_enabled", updatesEnabled);
                return out2;
        }
    }
}
