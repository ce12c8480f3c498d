/*
 * Receives the result of a register-account request and reports it through the wait dialog. Status
 * 1 saves the auth token under the default login provider, clears cached game data, dispatches a
 * sync event, resets the game client, shows success with the primary button, sets the shared flag
 * and logs an analytics event. Other statuses, failures and aborts show an error message built
 * from a code.
 */
package app.ui;

import java.util.HashMap;
import ads.DeviceInfoProvider;
import app.compat.EnumMappings;
import app.events.SyncEvent;
import app.gameui.CallbackGameScreen;
import app.model.AppLogger;
import app.network.ApiClient;
import requests.RegisterAccountResponse;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;
import app.jalnerex.Settings;
import game.service.LoginProvider;

public final class RegisterCallback extends ApiClient {
	public final boolean[] finishedFlag;
	public final MessageDialog dialog;

	public RegisterCallback(String apiUrl, final PleaseWaitDialog waitDialog, final boolean[] finishedFlag) {
		super(apiUrl);
		dialog = waitDialog;
		this.finishedFlag = finishedFlag;
	}

	@Override
	public final void onSuccess(CallbackGameScreen response) {
		RegisterAccountResponse result = (RegisterAccountResponse) response;
		int status = result.status;
		// Any status other than 1 goes straight to buildErrorMessage, and the primary button stays
		// hidden.
		if (status != 1) {
			AppLogger.error("RegisterGameIOAccount. Status: ".concat(String.valueOf(status)));
			dialog.setMessage(AppState.buildErrorMessage(result.status));
			dialog.setIconShown(true);
		} else {
			Settings.saveAuth(result.authToken, LoginProvider.Default);
			AppState.gameData = null;
			AppState.dispatcher.addUserDataChange(new SyncEvent());
			GameClient.getInstance().reset(true);
			dialog.setMessage(AppState.localize("ACCOUNT_UPGRADE_SUCCESSFULL"));
			dialog.setIconShown(true);
			dialog.setPrimaryShown(true);
			// With this set, dismissing PleaseWaitDialog also closes the register screen.
			finishedFlag[0] = true;
			HashMap params = EnumMappings.singletonMap("provider", "gameio");
			((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("upgrade_finished", params);
		}
	}

	@Override
	public final void onFailure() {
		AppLogger.warn("Failed");
		// Failure and abort use the fixed error codes 35 and 36 instead of a server status.
		dialog.setMessage(AppState.buildErrorMessage(35));
		dialog.setIconShown(true);
	}

	@Override
	public final void abort() {
		AppLogger.warn("Cancelled");
		dialog.setMessage(AppState.buildErrorMessage(36));
		dialog.setIconShown(true);
	}
}
