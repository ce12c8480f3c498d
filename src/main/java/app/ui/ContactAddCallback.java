/*
 * Callback for an email-availability request made from the registration screen. On success it
 * files the checked address into the screen's taken or valid email set.
 */
package app.ui;

import app.gameui.CallbackGameScreen;
import app.model.AppLogger;
import app.network.ApiClient;
import requests.ValidateEmailResponse;

public final class ContactAddCallback extends ApiClient {
   public final String name;
   public final RegisterScreen owner;

   public ContactAddCallback(RegisterScreen owner, String url, String name) {
      super(url);
      this.owner = owner;
      this.name = name;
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
   public final void onSuccess(CallbackGameScreen response) {
      boolean exists = ((ValidateEmailResponse)response).exists;
      String name = this.name;
      RegisterScreen owner = this.owner;
      // A taken address also triggers onDuplicateEmail. Cancel and failure only log, leaving the
      // address in neither set.
      if (exists) {
         owner.takenEmails.add(name);
         owner.onDuplicateEmail(name);
      } else {
         owner.validEmails.add(name);
      }
   }
}
