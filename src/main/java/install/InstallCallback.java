/*
 * A GoogleApi subclass also typed as ClientApi, whose constructor passes null for every argument.
 */
package install;

import api.ClientApi;
import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;

public final class InstallCallback extends GoogleApi implements ClientApi {
    protected InstallCallback() {
        super((Context) null, null, null, (GoogleApi.Settings) null);
    }
}
