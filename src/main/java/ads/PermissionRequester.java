/*
 * Maps an app-level permission to an Android permission name for the running API level, then
 * either reports the result at once or hands off to the launcher. A permission with no name on
 * this API level, or one already granted, resolves to true immediately. Otherwise the launcher
 * requests it directly, or a rationale popup built from the message is shown first when Android
 * says an explanation is due.
 */
package ads;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import java.lang.ref.WeakReference;

import app.model.AppLogger;
import app.ui.BaseDialog;
import app.jalnerex.AppState;
import game.service.AndroidPermission;
import permissions.PermissionCallback;

public final class PermissionRequester
{
    /**
     * Weak so a requester does not keep a destroyed activity alive; once the reference is cleared,
     * request answers false.
     */
    public final WeakReference<AndroidLauncher> launcherRef;

    public PermissionRequester(AndroidLauncher launcher)
    {
        this.launcherRef = new WeakReference<AndroidLauncher>(launcher);
    }

    public final void request(final AndroidPermission permission, final String message, final BaseDialog dialogHost, final PermissionCallback callback)
    {
        final AndroidLauncher launcher = this.launcherRef.get();

        if (launcher == null)
        {
            AppLogger.error("No launcher!");
            callback.onPermissionResult(permission, false);
        }
        else
        {
            String permName = null;

            switch (permission)
            {
            case WriteExternalStorage:
                permName = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;

            case ReadExternalStorage:
                permName = Manifest.permission.READ_EXTERNAL_STORAGE;
                break;

            case BluetoothAdmin:
                permName = Manifest.permission.BLUETOOTH_ADMIN;
                break;

            case BluetoothScan:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                {
                    permName = Manifest.permission.BLUETOOTH_SCAN;
                }
                else
                {
                    // Before API 31, scanning falls under the older BLUETOOTH permission.
                    permName = Manifest.permission.BLUETOOTH;
                }
                break;

            // Below API 31 permName stays null, so this counts as granted. Any enum value not
            // listed in this switch is treated the same way.
            case BluetoothConnect:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                {
                    permName = Manifest.permission.BLUETOOTH_CONNECT;
                }
                break;

            // The notification permission exists only from API 33; older levels resolve to true.
            case PostNotifications:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    permName = Manifest.permission.POST_NOTIFICATIONS;
                }
                break;
            }

            // No runtime permission is needed on this API level
            if (permName == null)
            {
                callback.onPermissionResult(permission, true);
            }
            else if (ContextCompat.checkSelfPermission(launcher, permName) == PackageManager.PERMISSION_GRANTED)
            {
                callback.onPermissionResult(permission, true);
            }
            else
            {
                // shouldShowRequestPermissionRationale is only available from API 23, so the
                // version check must short-circuit first. Below API 23, or when no rationale is
                // due, the launcher asks for the permission directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !launcher.shouldShowRequestPermissionRationale(permName))
                {
                    launcher.requestPermission(permission, permName, callback);
                }
                else
                {
                    // Explain why the permission is needed before asking again
                    PermissionRequestTask d = new PermissionRequestTask(launcher, message, permission, permName, callback);
                    d.setOkLabel(AppState.localize("OK"));
                    d.setIconShown(false);
                    AppState.showPopup(d, dialogHost);
                }
            }
        }
    }
}
