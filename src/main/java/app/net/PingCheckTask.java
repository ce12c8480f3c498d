/*
 * Timer listener that watches for a silent connection. When the socket is live and the ping stamp
 * is more than 5000 ms old, it reports that age as the ping and has the hub reset its connection;
 * a stamp 5200 ms old is rated VeryPoor before the reset.
 */
package app.net;

import app.model.AppLogger;
import app.model.Timer;

import social.SocketConnection;

public final class PingCheckTask implements Timer.Listener {
   public final ConnectionHub hub;

   public PingCheckTask(ConnectionHub hub) {
      this.hub = hub;
   }

   @Override
   public final void onFinish() {
      ConnectionHub hub = this.hub;
      ConnectionHandle current = hub.connection;
      boolean connected = false;
      if (current != null) {
         SocketConnection socket = current.connection;
         if (socket != null) {
            synchronized (socket.lock) {
               connected = socket.state != 1;
            }
         }
      }

      // A pingSentAt of 0 means the loop is stopped, so nothing is checked.
      if (connected && hub.pingSentAt > 0L) {
         long elapsed = System.currentTimeMillis() - hub.pingSentAt;
         if (elapsed > 5000L) {
            AppLogger.warn("PingCheckTask. No ping for " + elapsed + " ms");
            ConnectionHub.updatePing(hub, elapsed);
            hub.resetConnection();
         }
      }
   }
}
