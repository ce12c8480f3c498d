/*
 * Wraps an Android BluetoothDevice as a Device identified by its address, and opens the client end
 * of the RFCOMM link in connect. connect notifies listeners on the calling thread: first
 * onConnected, then either onDisconnected, when no socket can be created, or onSocketAccepted with
 * the new socket.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import app.p2p.Device;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A Bluetooth device seen by discovery or by an incoming connection. connect() opens an RFCOMM
 * socket to the peer's ConnectionServer service and hands it to the listeners, which connect it.
 */
public final class DeviceEntry extends Device {

    public interface DeviceChangeListener {
        void onConnected();

        void onSocketAccepted(BluetoothSocket socket);

        void onDisconnected();
    }

    public final BluetoothDevice bluetoothDevice;
    public final ArrayList<DeviceChangeListener> listeners = new ArrayList<>();

    public DeviceEntry(BluetoothDevice device) {
        super(device.getAddress(), device.getName());
        this.bluetoothDevice = device;
    }

    @Override
    public boolean matches(Device other) {
        // The name is ignored, and a null address never matches, not even another entry with the
        // same device.
        return other != null && address != null && address.equals(other.address);
    }

    @Override
    public void connect() {
        // The list is copied before each pass, so a listener may unregister while it is being
        // called.
        for (DeviceChangeListener listener : new ArrayList<>(listeners)) {
            listener.onConnected();
        }
        BluetoothSocket socket;
        try {
            // The socket is created unconnected; connecting it is left to the listeners that
            // receive it.
            socket = bluetoothDevice.createRfcommSocketToServiceRecord(ConnectionServer.SERVICE_UUID);
        } catch (IOException | SecurityException e) {
            for (DeviceChangeListener listener : new ArrayList<>(listeners)) {
                listener.onDisconnected();
            }
            return;
        }
        for (DeviceChangeListener listener : new ArrayList<>(listeners)) {
            listener.onSocketAccepted(socket);
        }
    }
}
