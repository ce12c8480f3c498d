/*
 * Reacts to platform socket state changes by announcing the current user's session once the socket
 * reports CONNECTED. The announcement is a SessionRequest carrying SyncState.title, sent over
 * game.gameHints. A missing title or a failed send asks the game to start the platform connection
 * again, while a missing user or a disposed connection only logs.
 */
package app.game2;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.SyncState;
import game.protocol2.SessionRequest;
import app.connection.Connection;
import socket.SocketConnectionBase;

public final class ConnectionStateListener implements SocketConnectionBase.StateListener {
   
   public final JalnerexGame game;
   
   public ConnectionStateListener (JalnerexGame game) {
      super();
      this.game = game;
   }
   
   @Override
   public final void onStateChanged(SocketConnectionBase.ConnectionState connectionState) {
      AppLogger.debug("State: " + connectionState);
      if (connectionState == SocketConnectionBase.ConnectionState.CONNECTED) {
         SyncState syncState = AppState.currentUser;
         if (syncState == null) {
            AppLogger.error("Cannot announce. No user.");
            return;
         } 
         String str = syncState.title;
         if (str == null || str.isEmpty()) {
            AppLogger.error("Cannot announce. No SSID.");
            this.game.startPlatformConnection(3.0F);
            return;
         } 
         if (this.game.gameHints == null) {
            AppLogger.error("Connection disposed.");
            return;
         } 
         SessionRequest sessionRequest = new SessionRequest();
         sessionRequest.sessionId = syncState.title;
         Connection platformConnection = this.game.gameHints;
         // send returning false counts as a failed announce, the same as a null connection, and
         // leads to the retry below.
         if (platformConnection != null && platformConnection.send(sessionRequest)) {
            AppLogger.info("Announce request sent.");
            return;
         } 
         AppLogger.error("Cannot announce. Send failed.");
         this.game.startPlatformConnection(3.0F);
      } 
   }
}
