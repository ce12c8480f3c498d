/*
 * Runnable that passes its message to every listener's onMessageBounced, but only while the
 * transport is in state 3; unlike MessageDispatcher, it makes no validity, uuid or path checks.
 */
package app.p2p;

import app.model.AppLogger;

import java.util.ArrayList;

import bluetooth.BluetoothConnection;

public final class StateNotifier implements Runnable {

    public final Transport connection;
    public final SyncMessage message;

    public StateNotifier(BluetoothConnection connection, SyncMessage message) {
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

        // May be list changes here
        AppLogger.debug("Notifying");
        // Iterates a copy because listeners may change the list during the callback.
        for (Transport.TransportListener listener : new ArrayList<>(transport.listeners)) {
            listener.onMessageBounced(message);
        }
    }
}
