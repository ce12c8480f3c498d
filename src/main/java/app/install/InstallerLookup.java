package app.install;

import android.content.Context;

/**
 * Looks up which package installed this app.
 */
public final class InstallerLookup {
    private InstallerLookup() {
    }

    /** The installer's package name, or "" when the system does not know it. */
    public static String getInstaller(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null ? installer : "";
    }
}
