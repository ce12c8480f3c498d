/*
 * Receives the outcome of a forgot-password request and writes it into a MessageDialog, turning
 * the dialog's icon on in every case. Cancellation and failure show error messages 30 and 29 and
 * clear the EmailDialog's submitted flag. A response with status 1 shows the localized success
 * text, reveals the primary button, clears the flag and sets succeeded[0]; any other status is
 * shown as an error message built from that status code.
 */
package app.ui;

import app.gameui.CallbackGameScreen;
import app.model.AppLogger;
import app.network.ApiClient;
import requests.ForgotPasswordResponse;
import app.jalnerex.AppState;

public final class ForgotPasswordCallback extends ApiClient {
    public final EmailDialog owner;
    public final MessageDialog dialog;
    /**
     * A one-element array supplied by the creator; writing index 0 lets anyone holding the same
     * array see that the request succeeded.
     */
    public final boolean[] succeeded;

    public ForgotPasswordCallback(EmailDialog aOwner, String endpoint, ConfirmPopup aDialog, boolean[] aSuc) {
        super(endpoint);
        this.owner = aOwner;
        this.dialog = aDialog;
        this.succeeded = aSuc;
    }

    @Override
    public final void abort() {
        AppLogger.warn("Cancelled");
        EmailDialog eDlg = owner;
        eDlg.submitted = false;
        String msg = AppState.buildErrorMessage(30);
        MessageDialog mDlg = dialog;
        mDlg.setMessage(msg);
        mDlg.setIconShown(true);
    }

    @Override
    public final void onFailure() {
        AppLogger.error("Failed");
        EmailDialog eDlg = owner;
        eDlg.submitted = false;
        String msg = AppState.buildErrorMessage(29);
        MessageDialog mDlg = dialog;
        mDlg.setMessage(msg);
        mDlg.setIconShown(true);
    }

    @Override
    public final void onSuccess(CallbackGameScreen pResponse) {
        ForgotPasswordResponse response = (ForgotPasswordResponse) pResponse;
        int status = response.status;
        MessageDialog mDlg = dialog;
        if (status == 1) {
            AppLogger.info("Success.");
            EmailDialog eDlg = owner;
            eDlg.submitted = false;
            String msg = AppState.localize("FORGOT_PASSWORD_SUCCESS");
            mDlg.setMessage(msg);
            mDlg.setIconShown(true);
            mDlg.setPrimaryShown(true);
            succeeded[0] = true;
        } else {
            AppLogger.error("Status: " + status);
            String msg = AppState.buildErrorMessage(response.status);
            mDlg.setMessage(msg);
            mDlg.setIconShown(true);
        }
    }
}
