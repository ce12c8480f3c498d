/*
 * Second step of the Bluetooth permission chain. When the scan permission is granted, it asks for
 * the connect permission and hands the answer to a RewardCallback, which starts Bluetooth on a
 * grant. A denied scan ends the chain with no further request.
 */
package ads;

import com.zalmelia.yatzyultimate.droid.AndroidLauncher;

import app.jalnerex.AppState;
import game.service.AndroidPermission;
import permissions.PermissionCallback;

/**
 * Bluetooth connect permission result callback.
 */
public final class BluetoothConnectCallback implements PermissionCallback {

    public final AndroidLauncher launcher;

    public BluetoothConnectCallback(final AndroidLauncher launcher) {
        super();
        this.launcher = launcher;
    }

    @Override
    public void onPermissionResult(final AndroidPermission permission, final boolean granted) {

        if (granted) {
            // The requester is bound to the launcher from AppState's platform helper, while the
            // result callback uses the launcher field.
            final AndroidLauncher activity = ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();
            final PermissionRequester requester = new PermissionRequester(activity);
            final AndroidPermission permissionScan = AndroidPermission.BluetoothConnect;
            final String rationale = "Jalnerex Ultimate needs permission to connect to Bluetooth devices in order to enable Nearby play.";
            final PermissionCallback result = new RewardCallback(launcher);
            requester.request(permissionScan, rationale, null, result);
        }
    }

}
