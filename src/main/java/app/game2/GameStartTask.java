/*
 * Refreshes the app's online state each time match configs are received.
 */
package app.game2;

import app.events.MatchConfigsListener;
import app.jalnerex.AppState;

public final class GameStartTask implements MatchConfigsListener {
   
   @Override
   public final void onMatchConfigsReceived() {
      AppState.updateOnlineState();
   }
}
