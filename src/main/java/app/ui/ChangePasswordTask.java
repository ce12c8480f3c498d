/*
 * Sends the change-password request through ApiClient and reports the result on the shared wait
 * dialog. Abort, failure and any status other than 1 each replace the dialog text with an error
 * and show its icon, leaving the completed flag false. Only status 1 sets the flag and reveals the
 * primary button, so closing the wait dialog then also closes the change-password dialog.
 */
package app.ui;

import app.gameui.CallbackGameScreen;
import requests.ChangePasswordResponse;
import app.model.AppLogger;
import app.network.ApiClient;
import app.jalnerex.AppState;

public final class ChangePasswordTask extends ApiClient {
   /**
    * Shared with ChangePasswordWaitDialog; only index 0 is used, and only the success path writes
    * it.
    */
   public final boolean[] completed;
   public final MessageDialog dialog;

   public ChangePasswordTask(String url, ChangePasswordWaitDialog dialog, boolean[] completed) {
      super(url);
      this.dialog = dialog;
      this.completed = completed;
   }

   @Override
   public final void abort() {
      AppLogger.warn("Cancelled");
      String message = AppState.buildErrorMessage(28);
      MessageDialog target = this.dialog;
      target.setMessage(message);
      target.setIconShown(true);
   }

   @Override
   public final void onFailure() {
      AppLogger.warn("Failed");
      String message = AppState.buildErrorMessage(27);
      MessageDialog target = this.dialog;
      target.setMessage(message);
      target.setIconShown(true);
   }

   @Override
   public final void onSuccess(CallbackGameScreen result) {
      ChangePasswordResponse response = (ChangePasswordResponse)result;
      MessageDialog target = this.dialog;
      int status = response.status;
      // Status 1 means the password was changed
      if(status != 1) {
         AppLogger.error("ChangePassword. Status: " + status);
         int responseStatus = response.status;
         // The server's status code itself picks the error message shown to the user.
         target.setMessage(AppState.buildErrorMessage(responseStatus));
         target.setIconShown(true);
      } else {
         AppLogger.info("Password changed successfully.");
         target.setMessage(AppState.localize("PASSWORD_SUCCESSFULLY_CHANGED"));
         target.setIconShown(true);
         target.setPrimaryShown(true);
         this.completed[0] = true;
      }

   }
}
