/*
 * Holds an app id, install URL and install time fixed at construction. Each toParams call copies
 * them into a new JsonObjectAlt under snake_case keys.
 */
package install;

import json.JsonObjectAlt;

// Install details, written out as parameters
public final class InstallInfo {
    public InstallInfo(String appId, String installUrl, long installTime) {
        this.appId = appId;
        this.installUrl = installUrl;
        this.installTime = installTime;
    }

    public final JsonObjectAlt toParams() {
        // A new object is built on every call, so callers can change it freely.
        JsonObjectAlt params = JsonObjectAlt.create();
        params.putString("install_app_id", appId);
        params.putString("install_url", installUrl);
        params.putLong("install_time", installTime);
        return params;
    }

    public final String appId, installUrl;
    public final long installTime;
}
