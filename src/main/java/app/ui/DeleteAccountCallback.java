/*
 * Handles the reply to an account-deletion request by updating the shared wait popup and the done
 * flag. Only a reply with a non-empty confirmation code counts as success. On success the saved
 * auth is overwritten, the session's auth request is dropped and the live connection is
 * reconnected to its current endpoint. A reply without a code, a cancel or a failure leaves done
 * false and shows an error message in the popup.
 */
package app.ui;

import app.gameui.CallbackGameScreen;
import app.model.AppLogger;
import app.net.ConnectionHandle;
import app.net.ConnectionManager;
import app.network.ApiClient;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;
import app.jalnerex.SessionManager;
import app.jalnerex.Settings;
import auth.ConfirmationRequest;
import game.service.LoginProvider;
import social.SocketConnection;

public final class DeleteAccountCallback extends ApiClient {
   public final MessageDialog popup;
   /**
    * One-element array shared with the wait popup. Setting it true makes closing that popup also
    * close the confirmation popup.
    */
   public final boolean[] done;

   public DeleteAccountCallback(String url, DeleteAccountWaitPopup popup, boolean[] done) {
      super(url);
      this.popup = popup;
      this.done = done;
   }

   @Override
   public final void abort() {
      AppLogger.warn("Cancelled");
      // Cancel and failure pass different error codes and only turn on the icon; unlike success,
      // they do not show the primary button.
      this.popup.setMessage(AppState.buildErrorMessage(9));
      this.popup.setIconShown(true);
   }

   @Override
   public final void onFailure() {
      AppLogger.warn("Failed");
      this.popup.setMessage(AppState.buildErrorMessage(8));
      this.popup.setIconShown(true);
   }

   @Override
   public final void onSuccess(CallbackGameScreen response) {
      ConfirmationRequest confirmation = (ConfirmationRequest)response;
      String code = confirmation.confirmationCode;
      if (code != null && !code.isEmpty()) {
         AppLogger.error("DeleteAccount. Status: OK. ConfirmationCode: " + confirmation.confirmationCode);
         GameClient client = GameClient.getInstance();
         // Account state is reset only when a connection manager exists. With no open handle
         // nothing is reconnected, and a handle without a socket reconnects with a null endpoint
         // and type 0.
         if (client.connectionListener != null) {
            Settings.saveAuth("", LoginProvider.Default);
            SessionManager session = client.session;
            session.authRequest = null;
            ConnectionManager manager = client.connectionListener;
            ConnectionHandle handle = manager.connection;
            if (handle != null) {
               SocketConnection socket = handle.connection;
               manager.reconnect(socket != null ? socket.endpoint : null, socket != null ? socket.connType : 0);
            }
         }

         this.popup.setMessage(AppState.localize("DELETE_ACCOUNT_SUCCESS"));
         this.popup.setIconShown(true);
         this.popup.setPrimaryShown(true);
         this.done[0] = true;
      } else {
         AppLogger.warn("DeleteAccount. No ConfirmationCode.");
         this.popup.setMessage(AppState.localize("DELETE_ACCOUNT_FAILED"));
         this.popup.setIconShown(true);
      }
   }
}
