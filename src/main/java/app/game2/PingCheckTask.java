/*
 * Timer callback that pings the platform connection with a TimestampMessage and resets GameClient
 * when pings pile up or keep failing to send. The state lives on the game: unusedCounterW is
 * raised by each sent ping, unusedCounterX counts consecutive send failures, and each reset or
 * pause clears both.
 */
package app.game2;

import app.model.AppLogger;
import app.model.Timer;
import app.protocol.TimestampMessage;
import app.jalnerex.GameClient;

public final class PingCheckTask implements Timer.Listener {
   
   public final JalnerexGame game;
   
   public PingCheckTask (JalnerexGame game) {
      super();
      this.game = game;
   }
   
   @Override
   public final void onFinish() {
      JalnerexGame jalnerexGame = this.game;
      // While connections are closed or paused, no ping is sent, so counting starts fresh once
      // pings go out again.
      if (jalnerexGame.connectionsClosed || jalnerexGame.connectionsPaused) {
         AppLogger.debug("PlatformConnPingCheck. ConnectionsClosedOnPause: " + this.game.connectionsClosed + ". ConnectionsPausedOnPause: " + this.game.connectionsPaused);
         this.game.unusedCounterW = 0;
         this.game.unusedCounterX = 0;
         return;
      } 
      // Too many pings without an answer: reset the platform connection
      if (this.game.unusedCounterW > 1) {
         AppLogger.debug("PlatformConnPingCheck. Resetting. PendingResponses: " + this.game.unusedCounterW);
         this.game.unusedCounterW = 0;
         this.game.unusedCounterX = 0;
         GameClient.getInstance().reset(false);
         return;
      } 
      GameClient gameClient = GameClient.getInstance();
      TimestampMessage timestampMessage = new TimestampMessage();
      timestampMessage.timestamp = System.currentTimeMillis();
      if (!gameClient.sendRequest(timestampMessage)) {
         // The third failure in a row (count 3 > 2) resets the client; any successful send clears
         // the count.
         if (++jalnerexGame.unusedCounterX > 2) {
            AppLogger.debug("PlatformConnPingCheck. Resetting. FailedToSend: " + this.game.unusedCounterX);
            this.game.unusedCounterW = 0;
            this.game.unusedCounterX = 0;
            GameClient.getInstance().reset(false);
         } 
      } else {
         AppLogger.debug("PlatformConnPingCheck. RequestSent");
         this.game.unusedCounterW++;
         this.game.unusedCounterX = 0;
      } 
   }
}
