/*
 * Runnable that reports current grant states for a permission list to its activity. The activity
 * must implement PermissionCompat.PermissionResultListener, because it is cast to that type to
 * deliver the results.
 */
package app.compat2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionCheckTask implements Runnable {
    public final Activity activity;
    public final int requestCode;
    public final String[] permissions;

    public PermissionCheckTask(int requestCode, Activity activity, String[] permissions) {
        this.permissions = permissions;
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String[] permissions = this.permissions;
        // One result per permission, in the same order, as PackageManager.checkPermission gives it
        // for this package.
        int[] grantResults = new int[permissions.length];
        Context context = this.activity;
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        int length = permissions.length;
        for (int i = 0; i < length; i++) {
            grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
        }
        ((PermissionCompat.PermissionResultListener) context).onRequestPermissionsResult(this.requestCode, permissions, grantResults);
    }
}
