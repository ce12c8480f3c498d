// Stand-in for the split-APK installer that the launcher runs in attachBaseContext: this build ships as one APK, so there is nothing to install.
package startup;

import android.content.Context;

public final class ContextSetup {
    private ContextSetup() {
    }

    public static boolean install(Context context) {
        return context != null;
    }
}
