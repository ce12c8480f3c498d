/*
 * Listens for boolean payloads and, only when the flag is true, sends a type-6 message on the
 * ConnectionManager's default connection. It logs an error and stops if that connection is missing
 * or the send fails.
 */
package app.game2;

import app.connection.Connection;

import app.events.BooleanPayload;
import app.events.BooleanPayloadListener;

import app.message.MessageTypeHolder;

import app.model.AppLogger;

import app.jalnerex.ConnectionManager;

public final class ConnectionReadyHandler implements BooleanPayloadListener {

    @Override
    public void onBooleanPayload(BooleanPayload payload) {
        if (payload.flag) {
            final ConnectionManager connectionManager = ConnectionManager.getInstance();
            final Connection connection = connectionManager.defaultConnection;
            if (connection == null) {
                AppLogger.error("No default connection!");
                return;
            }
            
            // ServerResponseHandler.onAnnounce sends the same type-6 message after announcing,
            // when game data was already cached.
            if (!connection.send(new MessageTypeHolder(6))) AppLogger.error("Failed to send request.");
        }
    }

}
