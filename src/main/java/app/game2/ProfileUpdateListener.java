/*
 * Re-registers the push token for the changed data, always passing false as the second argument
 * rather than Settings.enablePush.
 */
package app.game2;

import app.events.DataEvent;
import app.events.DataListener;

public final class ProfileUpdateListener implements DataListener {
   
   public final JalnerexGame game;
   
   public ProfileUpdateListener (JalnerexGame game) {
      super();
      this.game = game;
   }
   
   @Override
   public final void onDataChanged(DataEvent dataEvent) {
      this.game.registerPushToken(dataEvent.data, false);
   }
}
