/*
 * Receives the token from push registration, persists it when it differs from Settings.pushToken,
 * and then registers it for the current user using the Settings.enablePush flag. A null or empty
 * token is only logged.
 */
package app.game2;

import app.events.StringPayload;
import app.events.StringPayloadListener;
import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Settings;

public final class PushRegistrationListener implements StringPayloadListener {
   
   public final JalnerexGame game;
   
   public PushRegistrationListener (JalnerexGame game) {
      super();
      this.game = game;
   }
   
   @Override
   public final void onStringPayload(StringPayload stringPayload) {
      String str = stringPayload.text;
      JalnerexGame jalnerexGame = this.game;
      if (str != null && !str.isEmpty()) {
         AppLogger.debug("PUSH. Registered.");
         // Store the token only when it changed
         if (Settings.pushToken.compareTo(str) != 0) {
            Settings.pushToken = str;
            Settings.save();
         } 
         // Registration runs on every non-empty payload, even when the token was unchanged and
         // nothing was saved.
         boolean enablePush = Settings.enablePush;
         jalnerexGame.registerPushToken(AppState.currentUser, enablePush);
      } else {
         AppLogger.warn("PUSH. Registration failed");
      } 
   }
}
