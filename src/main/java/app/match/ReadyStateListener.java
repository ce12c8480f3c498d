/*
 * Watches the socket connection. On CONNECTED it announces the GameSession2; on any other state it
 * logs a warning and sets the session's connection state to CONNECTING. Both this and
 * PlayerStateListener end in GameSession2.announce.
 */
package app.match;

import app.model.AppLogger;

import socket.SocketConnectionBase;

public final class ReadyStateListener implements SocketConnectionBase.StateListener {
    public final GameSession2 controller;

    public ReadyStateListener(final GameSession2 controller) {
        this.controller = controller;
    }

    @Override
    public final void onStateChanged(
            SocketConnectionBase.ConnectionState state
    ) {
        AppLogger.debug("YC. State: " + state);
        if (state == SocketConnectionBase.ConnectionState.CONNECTED) {
            GameSession2.announce(controller);
        } else {
            AppLogger.warn("YC. Ready: false");
            GameSession2.setConnectionState(controller,
                    GameSession2.ConnectionState.CONNECTING);
        }
    }
}
