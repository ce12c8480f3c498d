/*
 * Applies a measured ping on the render thread. If the hub's ping loop is still running, it
 * restamps pingSentAt, schedules the next ping with a delay of 2.0 and passes the ping to
 * updatePing.
 */
package app.net;

public final class PingResultTask implements Runnable {
   public final ConnectionHub hub;
   public final long pingMillis;

   public PingResultTask(ConnectionHub hub, long pingMillis) {
      this.hub = hub;
      this.pingMillis = pingMillis;
   }

   @Override
   public final void run() {
      ConnectionHub hub = this.hub;
      if (hub.pingTask != null) {
         hub.pingSentAt = System.currentTimeMillis();
         hub.schedulePing(2.0F);
         ConnectionHub.updatePing(hub, this.pingMillis);
      }
   }
}
