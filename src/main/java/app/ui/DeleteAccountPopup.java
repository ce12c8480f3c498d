/*
 * Yes/No popup that confirms account deletion. When onOfferChanged runs with a current user and
 * the app online, it shows a please-wait popup and sends a provider-link request through
 * DeleteAccountCallback. Otherwise it logs and shows a general connection error.
 */
package app.ui;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Settings;
import app.jalnerex.SyncState;
import auth.ProviderLinkRequest;
import game.service.LoginProvider;

public final class DeleteAccountPopup extends MessageDialog {
   public DeleteAccountPopup() {
      super(AppState.localize("DELETE_ACCOUNT_CONFIRMATION_POPUP_MESSAGE_1") + "\n\n" + AppState.localize("DELETE_ACCOUNT_CONFIRMATION_POPUP_MESSAGE_2"));
      this.notesLabel.setText(AppState.localize("DELETE_ACCOUNT_CONFIRMATION_POPUP_TITLE"));
      this.primaryButton.setText(AppState.localize("YES"));
      this.secondaryButton.setText(AppState.localize("NO"));
      this.setPrimaryShown(true);
      this.setSecondaryShown(true);
      this.setIconShown(true);
      this.pack();
   }

   @Override
   public final void onOfferChanged() {
      SyncState user = AppState.currentUser;
      if (user != null && AppState.onlineReady) {
         ProviderLinkRequest request = new ProviderLinkRequest();
         // The request carries the user's description as its access token, together with the
         // default login provider.
         request.accessToken = user.description;
         request.provider = LoginProvider.Default;
         // set once the account is deleted, so closing the wait popup also closes this popup
         boolean[] done = new boolean[]{false};
         DeleteAccountWaitPopup popup = new DeleteAccountWaitPopup(AppState.localize("PLEASE_WAIT"), done, this);
         popup.setIconShown(false);
         popup.setPrimaryShown(false);
         popup.primaryButton.setText(AppState.localize("OK"));
         // The wait popup is shown before the request is dispatched, so the callback updates a
         // popup that is already displayed.
         AppState.showPopup(popup, this);
         (new DeleteAccountCallback(Settings.avatarUrl, popup, done)).dispatch(request);
      } else {
         AppLogger.error("No user");
         AppState.showPopup(new MessageDialog(AppState.localize("CONNECTION_ERROR_GENERAL")), this);
      }
   }
}
