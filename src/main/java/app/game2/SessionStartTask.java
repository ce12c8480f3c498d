package app.game2;

import app.events.SessionStartListener;
import app.jalnerex.AppState;

/**
 * Refreshes the online state each time a session starts.
 */
public final class SessionStartTask implements SessionStartListener {
   
   @Override
   public final void onSessionStart() {
     AppState.updateOnlineState();
   }
}
