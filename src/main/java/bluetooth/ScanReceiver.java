/*
 * Turns adapter broadcasts into calls on its AndroidBluetoothManager. Scan start and end refresh
 * the manager's flags and bracket the collection of reported devices in foundDevices. A scan-mode
 * change refreshes the flags, and each reported device becomes a new entry.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.model.AppLogger;
import app.p2p.Device;

import java.util.ArrayList;

public final class ScanReceiver extends BroadcastReceiver {

    public final AndroidBluetoothManager manager;

    public ScanReceiver(AndroidBluetoothManager manager) {
        super();

        this.manager = manager;
    }

    @Override
    // Called in UI thread.
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Clearing at the start means foundDevices holds only devices reported during this scan.
        if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            AndroidBluetoothManager.updateDiscoveryState(manager);

            manager.foundDevices.clear();
        }
        else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            AndroidBluetoothManager.updateDiscoveryState(manager);

            // Discovered entries that match no known device go to deviceFound; known devices
            // missing from this scan are only logged and never removed.
            final ArrayList<DeviceEntry> discoveredDevices = new ArrayList<>(manager.foundDevices);

            ArrayList<Device> festDevices = new ArrayList<>();
            ArrayList<Device> lostDevices = new ArrayList<>();

            for (Device discoveredDevice : discoveredDevices) {
                boolean found = false;
                for (Device device : manager.devices) {
                    if (discoveredDevice.matches(device)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    festDevices.add(discoveredDevice);
                }
            }

            for (Device device : manager.devices) {
                boolean found = false;
                for (Device discoveredDevice : discoveredDevices) {
                    if (discoveredDevice.matches(device)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    lostDevices.add(device);
                }
            }

            for (Device device : festDevices) {
                manager.deviceFound(device);
            }

            for (Device device : lostDevices) {
                AppLogger.warn("DeviceLost. Not removing: " + device);
            }

            manager.foundDevices.clear();
        }
        else if (BluetoothAdapter.ACTION_SCAN_MODE_CHANGED.equals(action)) {
            intent.getIntExtra(BluetoothAdapter.EXTRA_SCAN_MODE, BluetoothAdapter.ERROR);

            AndroidBluetoothManager.updateDiscoveryState(manager);
        }
        else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // addDevice makes a fresh entry each time a device is reported, and the entry is also
            // kept for the comparison when the scan finishes.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            DeviceEntry entry = manager.addDevice(device);

            manager.deviceFound(entry);

            manager.foundDevices.add(entry);
        }
        else if (BluetoothDevice.ACTION_UUID.equals(action)) {
            // UUID results are not used.
        }
    }

}
