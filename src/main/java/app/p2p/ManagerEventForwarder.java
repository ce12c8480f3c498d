/*
 * Bridges one DeviceManager to an AdapterRegistry. Each ManagerListener callback it receives is
 * relayed to every AdapterRegistry.AdapterListener currently in the owner's list, with the source
 * manager passed first so registry listeners can tell which adapter reported. Callback names do
 * not pair up by meaning, so the pairing chosen in each method is what registry listeners depend
 * on. Each relay iterates a copy of the owner's listener list, so listeners may unsubscribe during
 * a call.
 */
package app.p2p;

import bluetooth.BluetoothConnection;

import bluetooth.DeviceEntry;

import java.util.ArrayList;

public final class ManagerEventForwarder implements DeviceManager.ManagerListener {

    public final AdapterRegistry owner;
    public final DeviceManager source;

    public ManagerEventForwarder(AdapterRegistry peerManager, DeviceManager deviceManager) {
        this.owner = peerManager;
        this.source = deviceManager;
    }

    @Override
    public void onConnectionOpened(BluetoothConnection entry) {
        for (AdapterRegistry.AdapterListener listener : new ArrayList<>(owner.listeners)) {
            listener.onAdapterDataChanged(source, entry);
        }
    }

    @Override
    public void onConnectionAccepted(BluetoothConnection entry) {
        for (AdapterRegistry.AdapterListener listener : new ArrayList<>(owner.listeners)) {
            listener.onAdapterResult(source, entry);
        }
    }

    /**
     * The start of a discovery scan reaches registry listeners as onAdapterReset.
     */
    @Override
    public void onDiscoveryStarted() {
        for (AdapterRegistry.AdapterListener listener : new ArrayList<>(owner.listeners)) {
            listener.onAdapterReset(source);
        }
    }

    @Override
    public void onDeviceFound(Device device) {
        for (AdapterRegistry.AdapterListener listener : new ArrayList<>(owner.listeners)) {
            listener.onAdapterAttached(source, device);
        }
    }

    /**
     * A device dropped by the replacement step in deviceFound arrives here and goes out as
     * onAdapterItemChanged, not as a removal.
     */
    @Override
    public void onDeviceLost(Device device) {
        for (AdapterRegistry.AdapterListener listener : new ArrayList<>(owner.listeners)) {
            listener.onAdapterItemChanged(source, device);
        }
    }

    /**
     * Changes to accepting connections and to visibility map to onAdapterStarted and
     * onAdapterStopped respectively, and no value is passed with them.
     */
    @Override
    public void onAcceptingChanged() {
        for (AdapterRegistry.AdapterListener listener : new ArrayList<>(owner.listeners)) {
            listener.onAdapterStarted(source);
        }
    }

    @Override
    public void onVisibilityChanged() {
        for (AdapterRegistry.AdapterListener listener : new ArrayList<>(owner.listeners)) {
            listener.onAdapterStopped(source);
        }
    }

    @Override
    public void onPeerConnected(DeviceEntry connection) {
        for (AdapterRegistry.AdapterListener listener : new ArrayList<>(owner.listeners)) {
            listener.onAdapterItemAdded(source, connection);
        }
    }

    @Override
    public void onPeerDisconnected(DeviceEntry connection) {
        for (AdapterRegistry.AdapterListener listener : new ArrayList<>(owner.listeners)) {
            listener.onAdapterItemRemoved(source, connection);
        }
    }
}
