/*
 * API request for push registration. On success it records the token through
 * JalnerexGame.setPushStatus; cancellation and failure only log and leave the push status
 * unchanged.
 */
package app.game2;

import app.gameui.CallbackGameScreen;
import app.model.AppLogger;
import app.network.ApiClient;

public final class PushRegisterRequest extends ApiClient {
   
   /**
    * Token handed to setPushStatus once the response arrives.
    */
   public final String token;
   
   public final JalnerexGame game;
   
   public PushRegisterRequest (JalnerexGame game, String str, String token) {
      super(str);
      this.game = game;
      this.token = token;
   }
   
   @Override
   public final void abort() {
      AppLogger.warn("Cancelled");
   }
   
   @Override
   public final void onFailure() {
      AppLogger.warn("Failed");
   }
   
   @Override
   public final void onSuccess(CallbackGameScreen callbackGameScreen) {
      AppLogger.debug("PushNotificationRegisterResponse received");
      JalnerexGame.setPushStatus(this.game, this.token);
   }
}
