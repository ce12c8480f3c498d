/*
 * Abstract end of a peer connection that exchanges SyncMessage objects as UTF-8 JSON. send fills
 * in missing metadata, including a path entry for this device that lists each adapter of
 * AppState.network. It then registers the uuid, validates the message, skips a peer already in the
 * path and hands the bytes to the subclass's sendBytes. setState holds the connection state that
 * the dispatch runnables check for 3, and notifies listeners on each change.
 */
package app.p2p;

import app.model.AppLogger;

import app.jalnerex.AppState;

import app.jalnerex.Settings;

import com.badlogic.gdx.utils.JsonWriter;

import com.badlogic.gdx.utils.Json;

import game.service.ProtocolNames;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.UUID;

public abstract class Transport {

    public interface TransportListener {
        void onStateChanged();

        void onMessage(SyncMessage message);

        void onMessageBounced(SyncMessage message);
    }

    /**
     * UDID устройства на другом конце
     */
    public String id = "";

    public final boolean isServer;

    public final ArrayList<TransportListener> listeners = new ArrayList<>();

    public int state = 1;

    public Transport (boolean isServer) {
        this.isServer = isServer;
        System.currentTimeMillis();
    }

    public abstract void open();

    public abstract void close();

    /**
     * Отправить данные другому концу.
     */
    public abstract boolean sendBytes(byte[] data);

    public final boolean send(SyncMessage message) {
        // Add metadata
        {
            // Данные, которые могли быть не заданы
            String uuid = message.uuid;
            // A missing or empty uuid is replaced with a fresh random lowercase UUID, written back
            // into the message so the caller sees it.
            if (uuid == null || uuid.isEmpty()) {
                AppState.getPlatformHelper();
                uuid = UUID.randomUUID().toString().toLowerCase();
                message.uuid = uuid;
            }
            // A timestamp of zero or less is replaced with the current time in milliseconds.
            if (message.timestamp <= 0) {
                message.timestamp = System.currentTimeMillis();
            }
            // Appends this device to the path only once, so resending or forwarding the same
            // message does not duplicate the entry.
            if (message.hasPathItemNamed(Settings.deviceId) == false) {
                if (message.path == null) message.path = new ArrayList<>();
                DeviceInfo pathItem = new DeviceInfo();
                pathItem.udid =  Settings.deviceId;

                ArrayList<DeviceInfo.AdapterInfo> adapters = new ArrayList<>();
                // 1. Проверить состояние сетей и адресов устройства
                final AdapterRegistry network = AppState.network;
                // Without a registry the path entry is still added, with an empty adapter list.
                if (network == null) {
                    AppLogger.error("No P2P manager");
                } else {
                    final ArrayList<DeviceManager> deviceManagers = network.adapters;
                    for (DeviceManager dm : deviceManagers) {
                        DeviceInfo.AdapterInfo adapterInfo = new DeviceInfo.AdapterInfo();
                        adapterInfo.type = dm.type;
                        adapterInfo.name = dm.getName();
                        adapterInfo.address = dm.getAddress();
                        adapters.add(adapterInfo);
                    }
                }
                pathItem.adapters = adapters;
                message.path.add(pathItem);
            }

        }

        // Registers the uuid on the sending side too. This is the same registration
        // MessageDispatcher consults, where only the first registration of a uuid counts as new.
        message.registerUuid();


        // 2. Проверить другие данные
        if (message.isValid() == false) {
            AppLogger.error("SEND. Invalid message: " + message);
            return false;
        }

        // Keeps a message from going back to the peer whose id is already in its path; returns
        // false without sending.
        if (message.hasPathItemNamed(id)) {
            // Устройство на другом конце уже есть в пути сообщения
            AppLogger.debug("Message already seen by device. UUUD: " + message.uuid + ". UDID: " + id);
            return false;
        }

        Json codec = new Json();
        // The json output type writes strict JSON with quoted names instead of the libGDX default
        // minimal format.
        codec.setOutputType(JsonWriter.OutputType.json);
        try {
            String content = codec.toJson(message);
            AppLogger.info("Sending: " + content);
            final byte[] bytes = content.getBytes("UTF-8");
            boolean status = sendBytes(bytes);
            if (status == false) {
                AppLogger.error("Failed to send: " + content);
            }
            return status;
        } catch (UnsupportedEncodingException e) {
            AppLogger.logException("UnsupportedEncodingException", e);
            return false;
        }
    }

    /**
     * A call with the current value is ignored; a real change is logged as old -> new state names,
     * then the field is updated and listeners are told.
     */
    public final void setState(int state) {
        if (this.state != state) {
            AppLogger.debug(ProtocolNames.getConnectionStateName(this.state) + " -> " +
                    ProtocolNames.getConnectionStateName(state));
            this.state = state;
            for (TransportListener listener : new ArrayList<>(this.listeners)) {
                listener.onStateChanged();
            }
        }
    }
}
