/*
 * Listener for a Facebook login. A success passes the received access token to
 * AppState.onFacebookLoginSuccess; errors, failures and cancels are only logged and change no
 * state here.
 */
package app.jalnerex;

import app.model.AppLogger;
import platform.FacebookLogin;

public final class TokenCallback implements FacebookLogin.LoginListener<FacebookLogin.LoginResult> {
    @Override
    public final void onError(FacebookLogin.LoginError error) {
        AppLogger.error("Error: " + error.message);
    }

    @Override
    public final void onSuccess(FacebookLogin.LoginResult data) {
        AppLogger.info("Token received");
        AppState.onFacebookLoginSuccess(data.accessToken);
    }

    @Override
    public final void onCancel() {
        AppLogger.info("Canceled");
    }

    @Override
    public final void onFail(Throwable err) {
        AppLogger.error("Failed: " + err.getMessage());
    }
}
