/*
 * Base for connection managers that keep a list of discovered devices, flags for visibility,
 * scanning and accepting incoming connections, and a list of ManagerListener subscribers.
 * Subclasses implement discovery, connecting and naming, and call deviceFound and the two setters.
 * These update the shared state, then pass each change on to every listener. Every notification
 * loop walks a copy of the listener list, so a listener may add or remove listeners from inside
 * its callback.
 */
package app.p2p;

import app.model.AppLogger;

import bluetooth.BluetoothConnection;

import bluetooth.DeviceEntry;

import java.util.ArrayList;

/**
 * Контроллер подключений к другим устройствам.
 */
public abstract class DeviceManager {

    public enum AdapterType {
        Bluetooth(0x01);

        AdapterType(int value) {
            this.code = value;
        }

        public final int code;
    }

    public interface ManagerListener {

        void onConnectionOpened(BluetoothConnection connection);

        void onConnectionAccepted(BluetoothConnection connection);

        /**
         * Началось сканирование устройств.
         */
        void onDiscoveryStarted();

        void onDeviceFound(Device device);

        void onDeviceLost(Device device);

        void onAcceptingChanged();

        void onVisibilityChanged();

        void onPeerConnected(DeviceEntry entry);

        void onPeerDisconnected(DeviceEntry entry);
    }

    /**
     * Bluetooth is the only AdapterType constant, so this is always Bluetooth; Transport copies it
     * into the adapter info it attaches to sent messages.
     */
    public final AdapterType type = AdapterType.Bluetooth;

    /**
     * Обнаруженные устройства
     */
    public final ArrayList<Device> devices = new ArrayList<>();

    /**
     * Видим для других устройств
     */
    public boolean visibleToOthers;

    public boolean scanning;

    /**
     * Принимает входящие подключения
     */
    public boolean acceptingConnections;

    public final ArrayList<ManagerListener> listeners = new ArrayList<>();

    public abstract void startDiscovery();

    /**
     * Включает или выключает видимость для других устройств.
     *
     * @param enable Включить или нет
     */
    public abstract void setDiscoverable(boolean enable);

    public abstract void stopDiscovery();

    /**
     * Останавливает работу этого сервиса.
     */
    public abstract void stop();

    /**
     * Отключить все открытые подключения
     */
    public abstract void disconnectAll();

    public abstract DeviceEntry connect(Transport info);

    public abstract void start(Transport transport);

    public abstract ArrayList<Transport> getDevices();

    /**
     * Имя своего устройства.
     */
    public abstract String getName();

    /**
     * Адрес данного устройства
     */
    public abstract String getAddress();

    public abstract Device findDevice(String address);

    /**
     * Replaces any known devices that share the new device's address. Those are removed and
     * reported as lost first, then the new device is appended and reported as found. Example: with
     * the list [A at X, B at Y], a new C at X leaves [B, C], firing onDeviceLost(A) and then
     * onDeviceFound(C).
     */
    public final void deviceFound(Device device) {
        AppLogger.debug("DeviceFound: " + device);

        // Уже известные устройства с тем же адресом
        final ArrayList<Device> devices = new ArrayList<>();
        {
            final String otherAddress = device.address;
            // A device with a null address replaces nothing and is simply appended.
            if (otherAddress != null) {
                for (Device device1 : this.devices) {
                    if (device1.address.equals(otherAddress)) {
                        devices.add(device1);
                    }
                }
            }
        }


        final ArrayList<Device> equiDevices = new ArrayList<>();
        for (Device otherCandidate : devices) {
            // The candidates were collected from this same list, so the check normally holds; each
            // remove drops one occurrence.
            if (this.devices.contains(otherCandidate)) {
                this.devices.remove(otherCandidate);
                equiDevices.add(otherCandidate);
            }
        }

        // Перед добавлением сказать кого потеряли
        for (Device oldDevice : equiDevices) {
            for (ManagerListener listener : new ArrayList<>(listeners)) {
                listener.onDeviceLost(oldDevice);
            }
        }

        this.devices.add(device);
        for (ManagerListener listener : new ArrayList<>(listeners)) {
            listener.onDeviceFound(device);
        }
    }

    /**
     * Notifies only on an actual change; setting the current value again does nothing and fires no
     * callback.
     */
    public final void setAcceptingConnections(boolean value) {
        if (acceptingConnections != value) {
            acceptingConnections = value;
            AppLogger.debug("IsAcceptingConnections: " + value);
            for (ManagerListener listener : new ArrayList<>(listeners)) {
                listener.onAcceptingChanged();
            }
        }
    }

    /**
     * Follows the same change-only rule as setAcceptingConnections, firing onVisibilityChanged
     * instead.
     */
    public final void setVisibleToOthers(boolean value) {
        if (visibleToOthers != value) {
            visibleToOthers = value;
            AppLogger.debug("IsVisibleToOtherDevices: " + value);
            for (ManagerListener listener : new ArrayList<>(listeners)) {
                listener.onVisibilityChanged();
            }
        }
    }
}
