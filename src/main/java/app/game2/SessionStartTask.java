package app.game2;

import app.events.LevelInfosReceivedListener;
import app.jalnerex.AppState;

/**
 * Refreshes the online state each time the level infos arrive (after each login).
 */
public final class SessionStartTask implements LevelInfosReceivedListener {
   
   @Override
   public final void onLevelInfosReceived() {
     AppState.updateOnlineState();
   }
}
