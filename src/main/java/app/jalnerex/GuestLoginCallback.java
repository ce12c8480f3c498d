/*
 * Handles the reply to the guest-account request that SessionManager.sendAuthRequest dispatches. A
 * non-empty gameIoToken is passed to Settings.saveAuth only when no auth token is stored yet.
 * sendAuthRequest then runs again so the token branch can log in with it. A GuestLoginScene popup
 * follows when all three login-suggestion assets are non-null.
 */
package app.jalnerex;

import app.gameui.CallbackGameScreen;
import app.model.AppLogger;
import app.network.ApiClient;
import auth.UserProfile;
import game.service.LoginProvider;

public final class GuestLoginCallback extends ApiClient {
    public final SessionManager manager;

    public GuestLoginCallback(SessionManager manager, String url) {
        super(url);
        this.manager = manager;
    }

    @Override
    public final void abort() {
        AppLogger.error("CANCELLED");
    }

    @Override
    public final void onFailure() {
        AppLogger.error("FAILED");
        // A failed request resets the game client with false; a cancelled one only logs.
        GameClient.getInstance().reset(false);
    }

    @Override
    public final void onSuccess(CallbackGameScreen data) {
        UserProfile result = (UserProfile)data;
        // Null and empty tokens are both rejected. The reply is cast to UserProfile first, so any
        // other reply type throws ClassCastException.
        if (result.gameIoToken == null || result.gameIoToken.isEmpty()) {
            AppLogger.error("No GameIO token!");
        } else if (!Settings.authToken.isEmpty()) {
            AppLogger.error("Already has auth token!");
        } else {
            AppLogger.info("Got GameIO Guest token");
            Settings.saveAuth(result.gameIoToken, LoginProvider.Guest);
            this.manager.sendAuthRequest();
            if (Assets.loginSuggestionPopup != null && Assets.loginWithFacebookButton != null && Assets.continueAsGuestButton != null)
                AppState.showPopup(new GuestLoginScene(), null);
        }
    }
}
