/*
 * API request for push unregistration. A success records its token through
 * JalnerexGame.setPushStatus exactly as PushRegisterRequest does, while cancellation and failure
 * only log.
 */
package app.game2;

import app.gameui.CallbackGameScreen;
import app.model.AppLogger;
import app.network.ApiClient;

public final class PushUnregisterRequest extends ApiClient {
   
   /**
    * Token passed to setPushStatus when the response arrives.
    */
   public final String token;
   
   public final JalnerexGame game;
   
   public PushUnregisterRequest (JalnerexGame game, String str, String token) {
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
      AppLogger.debug("PushNotificationUnregisterResponse received");
      JalnerexGame.setPushStatus(this.game, this.token);
   }
}
