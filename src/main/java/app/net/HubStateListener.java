/*
 * Starts the hub's ping loop when the socket reports CONNECTED and stops it on any other state.
 */
package app.net;

import app.model.AppLogger;

import multiplayer.MultiplayerConnection;

import socket.SocketConnectionBase;

public final class HubStateListener implements SocketConnectionBase.StateListener {
   public final ConnectionHub hub;

   public HubStateListener(MultiplayerConnection connection) {
      this.hub = connection;
   }

   @Override
   public final void onStateChanged(SocketConnectionBase.ConnectionState state) {
      AppLogger.debug("State: " + state);

      ConnectionHub hub = this.hub;
      if (state == SocketConnectionBase.ConnectionState.CONNECTED) {
         hub.start();
      } else {
         hub.stop();
      }
   }
}
