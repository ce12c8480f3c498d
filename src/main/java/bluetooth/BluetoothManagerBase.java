/*
 * Adds to DeviceManager a hook that reports whether an activity result was handled.
 */
package bluetooth;

import app.p2p.DeviceManager;

public abstract class BluetoothManagerBase extends DeviceManager {

    public abstract boolean onActivityResult(int requestCode, int resultCode);

}
