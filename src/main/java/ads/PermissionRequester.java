package ads;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import java.lang.ref.WeakReference;

import app.model.AppLogger;
import app.ui.DialogHost;
import app.jalnerex.AppState;
import callbacks.PermissionCallback;
import game.service.AndroidPermission;
import permissions.PermissionChecker;

/**
 * Maps an AndroidPermission to the platform permission name for the running API level, then either
 * answers the callback at once or starts a request.
 */
public final class PermissionRequester
{
    /**
     * Weak so this object does not keep the launcher alive; once it is cleared, every request is
     * answered as denied.
     */
    public final WeakReference<AndroidLauncher> launcherRef;

    public PermissionRequester(AndroidLauncher launcher)
    {
        this.launcherRef = new WeakReference<AndroidLauncher>(launcher);
    }

    public final void requestPermission(final AndroidPermission permission, final String message, final DialogHost dialogHost, final PermissionCallback callback)
    {
        final AndroidLauncher launcher = this.launcherRef.get();

        if (launcher == null)
        {
            AppLogger.error("No launcher!");
            // Report a denial rather than leave the caller without any answer.
            callback.onResult(permission, false);
        }
        else
        {
            String permName = null;

            switch (permission)
            {
            case WRITE_EXTERNAL_STORAGE:
                permName = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;

            case READ_EXTERNAL_STORAGE:
                permName = Manifest.permission.READ_EXTERNAL_STORAGE;
                break;

            case BLUETOOTH_ADMIN:
                permName = Manifest.permission.BLUETOOTH_ADMIN;
                break;

            case BLUETOOTH:
                // From API S the scan permission is asked for instead of the legacy BLUETOOTH one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                {
                    permName = Manifest.permission.BLUETOOTH_SCAN;
                }
                else
                {
                    permName = Manifest.permission.BLUETOOTH;
                }
                break;

            case BLUETOOTH_LE:
                // Below API S no name is set, so BLUETOOTH_LE is reported as granted without
                // asking.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                {
                    permName = Manifest.permission.BLUETOOTH_CONNECT;
                }
                break;

            case NOTIFICATIONS:
                // Below TIRAMISU permName stays null and notifications are reported as granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    permName = Manifest.permission.POST_NOTIFICATIONS;
                }
                break;
            }

            // No runtime permission is needed on this API level
            if (permName == null)
            {
                callback.onResult(permission, true);
            }
            else if (PermissionChecker.checkPermission(launcher, permName) == PackageManager.PERMISSION_GRANTED)
            {
                callback.onResult(permission, true);
            }
            else
            {
                // The rationale query only exists from API M, so older versions request directly,
                // as do newer ones when the system says no rationale is warranted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !launcher.shouldShowRequestPermissionRationale(permName))
                {
                    launcher.requestPermission(permission, permName, callback);
                }
                else
                {
                    // Explain why the permission is needed before asking again
                    RationaleDialog d = new RationaleDialog(launcher, message, permission, permName, callback);
                    d.setOkLabel(AppState.localize("OK"));
                    d.setDismissible(false);
                    AppState.showPopup(d, dialogHost);
                }
            }
        }
    }
}
