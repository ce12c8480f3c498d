/*
 * On each simple event, re-registers the push token for the current user using the stored
 * Settings.enablePush flag, unlike ProfileUpdateListener, which always passes false.
 */
package app.game2;

import app.events.SimpleEventHandler;
import app.jalnerex.AppState;
import app.jalnerex.Settings;

public final class UserRefreshTask implements SimpleEventHandler {
   
   public final JalnerexGame game;
   
   public UserRefreshTask (JalnerexGame game) {
      super();
      this.game = game;
   }
   
   @Override
   public final void onSimpleEvent() {
      this.game.registerPushToken(AppState.currentUser, Settings.enablePush);
   }
}
