package app.match;

import app.model.AppLogger;

import socket.SocketConnectionBase;

/**
 * Announces the session when its socket connects.
 */
public final class ReadyStateListener implements SocketConnectionBase.StateListener {
    public final OnlineGameSession controller;

    public ReadyStateListener(final OnlineGameSession controller) {
        this.controller = controller;
    }

    @Override
    public final void onConnectionStateChanged(
            SocketConnectionBase.ConnectionState state
    ) {
        AppLogger.debug("YC. State: " + state);
        if (state == SocketConnectionBase.ConnectionState.CONNECTED) {
            OnlineGameSession.announce(controller);
        } else {
            AppLogger.warn("YC. Ready: false");
            OnlineGameSession.setConnectionState(controller,
                    OnlineGameSession.ConnectionState.CONNECTING);
        }
    }
}
