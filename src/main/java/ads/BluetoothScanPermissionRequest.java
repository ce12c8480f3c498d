/*
 * Starts Bluetooth setup once per launcher: the first run creates launcher.activityListeners, and
 * later runs find it non-null and skip. On API level S and above it first asks for the scan
 * permission, whose result goes to BluetoothConnectCallback. Below that level it makes no
 * permission request and initializes Bluetooth at once.
 */
package ads;

import android.os.Build;

import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import java.util.ArrayList;

import app.jalnerex.AppState;
import game.service.AndroidPermission;
import permissions.PermissionCallback;

/**
 * A request for the Bluetooth-scan permission.
 */
public final class BluetoothScanPermissionRequest implements Runnable {
    public final AndroidLauncher launcher;

    public BluetoothScanPermissionRequest(final AndroidLauncher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void run() {
        // The list doubles as a run-once guard, and it is set before the request, so a second run
        // while the dialog is open also returns.
        if (launcher.activityListeners == null) {
            launcher.activityListeners = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                final AndroidLauncher activity = ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();
                final PermissionRequester requester = new PermissionRequester(activity);
                final AndroidPermission permission = AndroidPermission.BluetoothScan;
                final String rationale = "Jalnerex Ultimate needs permission to scan for Bluetooth devices in order to enable Nearby play.";
                final PermissionCallback result = new BluetoothConnectCallback(launcher);
                requester.request(permission, rationale, null, result);
            } else {
                launcher.initBluetooth();
            }
        }
    }

}
