/*
 * Callback for a username-availability request made from the registration screen. On success it
 * files the checked name into the screen's taken or valid set.
 */
package app.ui;

import app.gameui.CallbackGameScreen;
import app.model.AppLogger;
import app.network.ApiClient;
import requests.ValidateUsernameResponse;

public final class BuddyAddCallback extends ApiClient {
   public final String name;
   public final RegisterScreen owner;

   public BuddyAddCallback(RegisterScreen owner, String url, String name) {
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
      boolean exists = ((ValidateUsernameResponse)response).exists;
      String name = this.name;
      RegisterScreen owner = this.owner;
      // A taken name also triggers onDuplicateUsername. Cancel and failure only log, so in those
      // cases the name ends up in neither set.
      if (exists) {
         owner.takenUsernames.add(name);
         owner.onDuplicateUsername(name);
      } else {
         owner.validUsernames.add(name);
      }
   }
}
