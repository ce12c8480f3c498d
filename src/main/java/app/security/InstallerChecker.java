/*
 * Compares the installer name that InstallerLookup reports for the context with the app's own
 * package name.
 */
package app.security;

import android.content.Context;
import app.install.InstallerLookup;

public final class InstallerChecker {
    public static final Object lock = new Object();
    public static InstallerChecker instance;

    /**
     * Synchronized on this instance, so concurrent checks through one checker run one at a time.
     */
    public final synchronized boolean verifyInstaller(Context context) {
        String pn = context.getPackageName();
        String installer = InstallerLookup.getInstaller(context);
        return installer.equals(pn) || installer.equals(null);
    }
}
