/*
 * Handles the reply to a username/password token request. Only status 1 counts as success. On
 * success the token is saved for the default provider, cached game data is cleared, a SyncEvent is
 * dispatched, the game client is reset, the done flag is set and a login_finished event is logged.
 * Any other status, a cancel or a failure puts an error message in the wait popup and leaves done
 * false.
 */
package app.ui;

import ads.DeviceInfoProvider;
import app.compat.EnumMappings;
import app.events.SyncEvent;
import app.gameui.CallbackGameScreen;
import app.model.AppLogger;
import app.network.ApiClient;
import requests.GameIoTokenResponse;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;
import app.jalnerex.Settings;
import game.service.LoginProvider;
import java.util.HashMap;

public final class LoginAuthCallback extends ApiClient {
   public final MessageDialog popup;
   public final boolean[] done;

   public LoginAuthCallback(String url, LoginWaitPopup popup, boolean[] done) {
      super(url);
      this.popup = popup;
      this.done = done;
   }

   @Override
   public final void abort() {
      AppLogger.warn("Cancelled");
      this.popup.setMessage(AppState.buildErrorMessage(32));
      this.popup.setIconShown(true);
   }

   @Override
   public final void onFailure() {
      AppLogger.warn("Failed");
      this.popup.setMessage(AppState.buildErrorMessage(31));
      this.popup.setIconShown(true);
   }

   @Override
   public final void onSuccess(CallbackGameScreen response) {
      GameIoTokenResponse tokenResponse = (GameIoTokenResponse)response;
      int status = tokenResponse.status;
      if (status != 1) {
         AppLogger.error("GenerateGameIOAuthTokenResponse. Status: ".concat(String.valueOf(status)));
         // The message joins the localized login-failure text with the error text built for the
         // returned status.
         this.popup.setMessage(AppState.localize("LOGIN_FAILED") + "\n\n" + AppState.buildErrorMessage(tokenResponse.status));
         this.popup.setIconShown(true);
      } else {
         Settings.saveAuth(tokenResponse.token, LoginProvider.Default);
         AppState.gameData = null;
         AppState.dispatcher.addUserDataChange(new SyncEvent());
         GameClient.getInstance().reset(true);
         this.popup.setMessage(AppState.localize("SUCCESSFULL_LOGIN"));
         this.popup.setIconShown(true);
         // Only the success path shows the primary button, which lets the user close the popup
         // and, through done, the login screen.
         this.popup.setPrimaryShown(true);
         this.done[0] = true;
         HashMap params = EnumMappings.singletonMap("provider", "gameio");
         ((DeviceInfoProvider)AppState.getPlatformHelper()).logEvent("login_finished", params);
      }
   }
}
