/*
 * A GoogleApi subclass whose one protected constructor passes null for every argument.
 */
package install;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;

public final class InstallRecord extends GoogleApi {
    protected InstallRecord() {
        super((Context) null, null, null, (GoogleApi.Settings) null);
    }
}
