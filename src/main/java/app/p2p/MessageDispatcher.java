/*
 * Runnable that delivers one received SyncMessage to the listeners of its transport. It drops the
 * message when the transport is not in state 3, when the message is invalid, when its uuid was
 * already registered, or when its path already includes this device's id.
 */
package app.p2p;

import app.model.AppLogger;

import app.jalnerex.Settings;

import bluetooth.BluetoothConnection;

import java.util.ArrayList;

public final class MessageDispatcher implements Runnable {

    public final Transport connection;
    public final SyncMessage message;

    public MessageDispatcher(BluetoothConnection connection, SyncMessage message) {
        this.connection = connection;
        this.message = message;
    }

    @Override
    public void run() {

        final Transport transport = this.connection;
        // 3 - подключено
        if (transport.state != 3) {
            AppLogger.debug("Not connected");
            return;
        }

        AppLogger.debug("Notifying");

        // Notify
        {
            final SyncMessage message = this.message;
            if (message.isValid() == false) {
                AppLogger.error("RECV. Invalid message: " + message);
                return;
            }

            // A false result means the uuid was registered earlier, for example by a previous
            // delivery or by Transport.send on this device.
            final boolean isNew = message.registerUuid();
            if (isNew) {
                if (message.hasPathItemNamed(Settings.deviceId)) {
                    AppLogger.debug("Discarding bounced message (InPath)");
                } else {
                    // The copy lets listeners unsubscribe during onMessage.
                    final ArrayList<Transport.TransportListener> list = new ArrayList<>(transport.listeners);
                    AppLogger.debug("Listeners: " + list.size() + ". Message: " + message);
                    for (Transport.TransportListener listener : list) {
                        listener.onMessage(message);
                    }
                }
            } else {
                AppLogger.debug("Discarding bounced message (Seen)");
            }
        }
    }
}
