/*
 * Handles the answer to a check of whether an email address is registered. If the address exists,
 * it builds a forgot-password request for the email typed in screen, shows a wait popup over
 * screen and dispatches the request through ForgotPasswordCallback. If it does not exist, a
 * message is shown over parentScreen and the form becomes usable again. The not-found, failure and
 * abort paths all clear screen.submitted.
 */
package app.ui;

import app.gameui.CallbackGameScreen;
import app.model.AppLogger;
import app.network.ApiClient;
import app.jalnerex.AppState;
import app.jalnerex.Settings;
import game.service.LoginProvider;
import requests.ForgotPasswordRequest;
import requests.ValidateEmailResponse;

/** Callback of the check whether an email address is registered. */
public final class EmailCheckHandler extends ApiClient {

    public final EmailDialog screen;
    public final EmailDialog parentScreen;

    public EmailCheckHandler(EmailDialog screen, String message, EmailDialog parentScreen) {
        super(message);
        this.screen = screen;
        this.parentScreen = parentScreen;
    }

    @Override
    public final void onSuccess(CallbackGameScreen response) {
        ValidateEmailResponse result = (ValidateEmailResponse) response;
        if (result.exists) {
            // Email exists — send the forgot password request
            ForgotPasswordRequest request = new ForgotPasswordRequest();
            (request.body = new ForgotPasswordRequest.ForgotPasswordPayload()).email = screen.getEmail();
            ForgotPasswordRequest.ForgotPasswordPayload login = request.body;
            login.password = "";
            login.token = "";
            login.provider = LoginProvider.Default;

            // Single-element array shared by the wait popup and the callback: whatever element 0
            // holds when the popup is dismissed decides whether screen closes with it.
            boolean[] confirmed = {false};
            ConfirmPopup progress = new ConfirmPopup(
                    AppState.localize("PLEASE_WAIT"), confirmed, screen);
            progress.setBonusShown(false);
            progress.setSecondaryShown(false);
            String okText = AppState.localize("OK");
            progress.primaryButton.setText(okText);
            AppState.showPopup(progress, screen);

            new ForgotPasswordCallback(screen, Settings.avatarUrl, progress, confirmed).dispatch(request);
        } else {
            String message = AppState.localize("EMAIL_DOESNT_EXIST");
            AppState.showPopup(new MessageDialog(message), parentScreen);
            // Re-enabling the button and clearing submitted lets the user correct the address and
            // submit again.
            screen.primaryButton.setDisabled(false);
            screen.submitted = false;
        }
    }

    @Override
    public final void onFailure() {
        AppLogger.warn("Failed");
        screen.submitted = false;
    }

    @Override
    public final void abort() {
        AppLogger.warn("Cancelled");
        screen.submitted = false;
    }
}
