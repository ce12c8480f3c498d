/*
 * Drives the Android Bluetooth adapter for the peer-to-peer layer. It registers a ScanReceiver for
 * adapter and device broadcasts, and runs a ConnectionServer whose accepted sockets become
 * incoming BluetoothConnection transports. Each remote BluetoothDevice is wrapped in a
 * DeviceEntry, whose listener turns outgoing sockets into transports. Both the receiver and the
 * server callbacks call updateDiscoveryState, which copies the adapter's scan mode into the
 * inherited visibility and accepting flags. Turning Bluetooth on goes through a system activity
 * with a private request code, and its answer must be passed back through onActivityResult; stop()
 * undoes the constructor's registration and closes the tracked transports.
 */
package bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.IntentFilter;

import com.badlogic.gdx.Gdx;

import app.model.AppLogger;
import app.p2p.Device;
import app.p2p.Transport;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class AndroidBluetoothManager extends BluetoothManagerBase {

    /**
     * Request code for the enable-Bluetooth prompt; onActivityResult claims only results that
     * carry this value.
     */
    private static final int EnableBluetoothActivityResult = 30001;

    /**
     * Maps the adapter's scan mode onto the visible and accepting flags. None clears both,
     * connectable hides the device but mirrors the server's accepting flag, and
     * connectable-discoverable shows it; ERROR and unknown modes leave both flags as they were.
     */
    public static void updateDiscoveryState(AndroidBluetoothManager btManager) {
        switch (btManager.adapter.getScanMode()) {
        case BluetoothAdapter.SCAN_MODE_NONE:
            btManager.setVisibleToOthers(false);
            btManager.setAcceptingConnections(false);
            break;
        case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
            btManager.setVisibleToOthers(false);
            btManager.setAcceptingConnections(btManager.server.acceptingConnections);
            break;
        case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
            btManager.setVisibleToOthers(true);
            btManager.setAcceptingConnections(btManager.server.acceptingConnections);
            break;
        case BluetoothAdapter.ERROR:
        default:
            break;
        }

        // Listeners hear only about a change of the discovering flag, so repeated calls with the
        // same adapter state stay silent; the callback fires both when a scan begins and when it
        // ends.
        final boolean isSearchingForDevices = btManager.adapter.isDiscovering();
        if (btManager.scanning != isSearchingForDevices) {
            btManager.scanning = isSearchingForDevices;

            AppLogger.debug("IsSearchingForDevices: " + isSearchingForDevices);
            // Iterates a copy so a listener may add or remove listeners during the callback
            // without breaking the loop.
            for (ManagerListener listener : new ArrayList<>(btManager.listeners)) {
                listener.onDiscoveryStarted();
            }
        }
    }

    /**
     * Weak so the manager does not keep a destroyed activity alive; each use checks for null and
     * skips the action when the activity is gone.
     */
    public final WeakReference<Activity> activityRef;
    /**
     * Transports currently tracked, both accepted (incoming) and opened (outgoing); getDevices
     * hands out copies.
     */
    public final ArrayList<Transport> connections;
    public final ConnectionServer server;
    /**
     * Entries seen during the current scan; ScanReceiver clears it at scan start and end and
     * compares it with devices when the scan finishes.
     */
    public final ArrayList<DeviceEntry> foundDevices;

    public final String address;
    public final String name;
    public final BluetoothAdapter adapter;
    /**
     * Set to null by stop so a second stop does not unregister it again.
     */
    public ScanReceiver receiver;

    public AndroidBluetoothManager(Activity activity, BluetoothAdapter adapter) {
        super();

        activityRef = new WeakReference<>(activity);

        connections = new ArrayList<>();
        foundDevices = new ArrayList<>();

        this.adapter = adapter;

        // Setup scanner
        ScanReceiver scanReceiver = new ScanReceiver(this);
        // Registers for many adapter and device actions, though ScanReceiver acts only on
        // discovery start and finish, scan-mode changes and found devices.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_UUID);
        filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_CLASS_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        filter.addAction(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        activity.registerReceiver(scanReceiver, filter);
        this.receiver = scanReceiver;

        // Setup connection server
        server = new ConnectionServer(adapter);
        ConnectionServer.ServerListener serverListener =
            new ConnectionServer.ServerListener() {
                @Override
                public void onConnectionAccepted(final BluetoothSocket socket) {
                    // A socket from a device not yet known gets a new entry first, so connect()
                    // can later map the transport back to a DeviceEntry.
                    BluetoothDevice socketDevice = socket.getRemoteDevice();
                    final DeviceEntry device = findDeviceByDevice(socketDevice);
                    if (device == null) {
                        addDevice(socketDevice);
                    }

                    // true marks this transport as the incoming side.
                    final BluetoothConnection transport = new BluetoothConnection(socket, true);
                    connections.add(transport);

                    for (ManagerListener managerListener : new ArrayList<>(listeners)) {
                        managerListener.onConnectionAccepted(transport);
                    }
                }

                @Override
                public void onListenFailed() {
                    // When listening stops the accepting flag may have changed, so the flags are
                    // recomputed from the adapter and the server.
                    updateDiscoveryState(AndroidBluetoothManager.this);
                }

                @Override
                public void onListenClosed() {
                    updateDiscoveryState(AndroidBluetoothManager.this);
                }
            };
        if (!server.listeners.contains(serverListener)) {
            server.listeners.add(serverListener);
        }

        // Setup self
        String adapterAddress = adapter.getAddress();
        // Missing adapter data falls back to empty strings so the getters never return null; a
        // null or empty name falls back to the address.
        address = (adapterAddress != null) ? adapterAddress : "";
        String adapterName = adapter.getName();
        if ((adapterName == null) || adapterName.isEmpty()) {
            adapterName = adapter.getAddress();
            if (adapterName == null) {
                adapterName = "";
            }
        }
        name = adapterName;

        // The first sync is posted to the libGDX application thread instead of running here, so
        // listeners are told there, after construction has finished.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                updateDiscoveryState(AndroidBluetoothManager.this);
            }
        });
    }

    /**
     * Only a BluetoothConnection still held in connections is affected: it is removed and closed;
     * other or untracked transports are ignored.
     */
    @Override
    public void start(Transport transport) {
        if (transport instanceof BluetoothConnection) {
            BluetoothConnection btTransport = (BluetoothConnection)transport;

            if (connections.contains(transport)) {
                connections.remove(transport);
                btTransport.close();
            }
        }
    }

    /**
     * Unregisters the receiver while the activity is still alive, then closes each transport,
     * cancels a running scan and resets the server; the connections list itself is left in place.
     */
    @Override
    public void stop() {
        if (receiver != null) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.unregisterReceiver(receiver);
            }
            receiver = null;
        }

        for (Transport transport : connections) {
            transport.close();
        }
        if (adapter.isEnabled() && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        server.reset();
        server.reset();
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Searches in this order: known devices, then bonded devices, then a device object built from
     * the address itself, so any well-formed address yields an entry and only a malformed one
     * returns null. The two later paths create a new DeviceEntry through addDevice.
     */
    @Override
    public Device findDevice(String address) {
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            return null;
        }

        for (Device dev : devices) {
            if (address.equals(dev.address)) {
                return dev;
            }
        }

        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (address.equals(device.getAddress())) {
                return addDevice(device);
            }
        }

        BluetoothDevice device = adapter.getRemoteDevice(address);

        return addDevice(device);
    }

    @Override
    public DeviceEntry connect(Transport transport) {
        if (transport instanceof BluetoothConnection) {
            return findDeviceByDevice(((BluetoothConnection)transport).socket.getRemoteDevice());
        }

        return null;
    }

    @Override
    public ArrayList<Transport> getDevices() {
        // A copy, so callers can change it without touching the tracked list.
        return new ArrayList<>(connections);
    }

    @Override
    public void startDiscovery() {
        // The accept thread starts only when the adapter is on and the server records no accept
        // thread after its reset.
        server.reset();

        if (adapter.isEnabled() && server.acceptThread == null) {
            server.acceptThread = server.new AcceptThread();
            server.acceptThread.start();
        }
    }

    @Override
    public void setDiscoverable(boolean value) {
        if (value) {
            if (adapter.isEnabled()) {
                if (!adapter.isDiscovering()) {
                    adapter.startDiscovery();
                }
            }
            else {
                Activity activity = activityRef.get();
                if (activity != null) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    activity.startActivityForResult(intent, EnableBluetoothActivityResult);
                }
            }
        }
        else {
            if (adapter.isEnabled() && adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
        }
    }

    @Override
    public void stopDiscovery() {
        if (adapter.isEnabled()) {
            requestDiscoverable();
        }
    }

    @Override
    public void disconnectAll() {
        if (adapter.isEnabled()) {
            if (server.acceptThread == null) {
                server.acceptThread = server.new AcceptThread();
                server.acceptThread.start();
            }

            if (adapter.isEnabled()) {
                setDiscoverable(true);
                requestDiscoverable();
            }
        }
        else {
            Activity activity = activityRef.get();
            if (activity != null) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activity.startActivityForResult(intent, EnableBluetoothActivityResult);
            }
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode) {
        if (requestCode == EnableBluetoothActivityResult) {
            if ((resultCode == Activity.RESULT_OK) && adapter.isEnabled()) {
                if (server.acceptThread == null) {
                    server.acceptThread = server.new AcceptThread();
                    server.acceptThread.start();
                }
                setDiscoverable(true);
                requestDiscoverable();
            }
            return true;
        }

        return false;
    }

    /**
     * Builds a new entry on every call without checking for an existing one, so callers that want
     * one entry per device look it up with findDeviceByDevice first. The listener captures dev, so
     * its callbacks report this entry.
     */
    public DeviceEntry addDevice(BluetoothDevice device) {
        final DeviceEntry dev = new DeviceEntry(device);

        DeviceEntry.DeviceChangeListener deviceListener =
            new DeviceEntry.DeviceChangeListener() {
                @Override
                public void onConnected() {
                    // Cancels any running scan before notifying, since scanning slows Bluetooth
                    // connections.
                    adapter.cancelDiscovery();

                    for (ManagerListener listener : new ArrayList<>(listeners)) {
                        listener.onPeerConnected(dev);
                    }
                }

                @Override
                public void onSocketAccepted(BluetoothSocket socket) {
                    BluetoothDevice socketDevice = socket.getRemoteDevice();
                    final DeviceEntry device = findDeviceByDevice(socketDevice);
                    if (device == null) {
                        addDevice(socketDevice);
                    }

                    // false marks the outgoing side, and listeners get onConnectionOpened rather
                    // than onConnectionAccepted.
                    final BluetoothConnection transport = new BluetoothConnection(socket, false);
                    connections.add(transport);

                    for (ManagerListener managerListener : new ArrayList<>(listeners)) {
                        managerListener.onConnectionOpened(transport);
                    }
                }

                @Override
                public void onDisconnected() {
                    for (ManagerListener listener : new ArrayList<>(listeners)) {
                        listener.onPeerDisconnected(dev);
                    }
                }
            };

        if (!dev.listeners.contains(deviceListener)) {
            dev.listeners.add(deviceListener);
        }

        // Hands the entry to the inherited deviceFound.
        deviceFound(dev);

        return dev;
    }

    /**
     * Linear search by BluetoothDevice equality. Every element of devices is cast to DeviceEntry,
     * so that list must hold only DeviceEntry objects; a null device returns null.
     */
    public DeviceEntry findDeviceByDevice(BluetoothDevice device) {
        if (device != null) {
            for (Device iter : devices) {
                DeviceEntry entry = (DeviceEntry)iter;
                if (device.equals(entry.bluetoothDevice)) {
                    return entry;
                }
            }
        }

        return null;
    }

    /**
     * Does nothing when the activity is gone or the adapter already reports
     * connectable-discoverable mode. The prompt is started without a request code, so its outcome
     * arrives only as a scan-mode broadcast to ScanReceiver.
     */
    public void requestDiscoverable() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        if (adapter.getScanMode() == BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE) {
            return;
        }

        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        activity.startActivity(discoverableIntent);
    }

}
