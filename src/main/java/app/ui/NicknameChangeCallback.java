/*
 * Receives the server's answer to a nickname change sent by NicknameScreen and reports the outcome
 * in the waiting dialog. On success it updates the cached user name, fires a SyncEvent and sets
 * the shared sent flag. NicknameMessageDialog reads that flag to decide whether to close the
 * nickname screen as well. Error, cancel and failure paths only reveal the dialog's button with an
 * error message, so the screen stays open for another try.
 */
package app.ui;

import app.events.SyncEvent;
import app.gameui.CallbackGameScreen;
import app.model.AppLogger;
import app.network.ApiClient;
import requests.ChangeNicknameResponse;
import app.jalnerex.AppState;

public final class NicknameChangeCallback extends ApiClient
{
	public final MessageDialog dialog;
	public final String newNickname;
	/**
	 * One-element array that is also held by the NicknameMessageDialog, so a write made here is
	 * seen by the dialog when it is dismissed.
	 */
	public final boolean[] sent;

	public NicknameChangeCallback(String endpoint, NicknameMessageDialog message, String newNickname2, boolean[] flag)
	{
		super(endpoint);
		this.dialog = message;
		this.newNickname = newNickname2;
		this.sent = flag;
	}

	@Override
	public final void onSuccess(CallbackGameScreen result)
	{
		ChangeNicknameResponse response = (ChangeNicknameResponse) result;
		int status = response.status;

		// A status of 1 is the only success value. Any other value is logged and turned into a
		// user-facing message by AppState.buildErrorMessage.
		if (status != 1)
		{
			AppLogger.error("ChangeNickname. Status: ".concat(String.valueOf(status))); //$NON-NLS-1$
			String statusMessage = AppState.buildErrorMessage(response.status);
			this.dialog.setMessage(statusMessage);
			// The dialog was opened with its button hidden, so showing it here is what lets the
			// user dismiss the error.
			this.dialog.setPrimaryShown(true);

			return;
		}

		AppLogger.info("Nickname changed successfully."); //$NON-NLS-1$
		// The local user keeps the requested nickname exactly as sent; the trimmed value comes
		// from NicknameScreen.
		AppState.currentUser.name = this.newNickname;
		AppState.dispatcher.addUserDataChange(new SyncEvent());

		String message = AppState.localize("NICKNAME_SUCCESSFULLY_CHANGED");
		this.dialog.setMessage(message);
		this.dialog.setPrimaryShown(true);
		this.dialog.setIconShown(true);
		// Set only on success. This makes dismissing the dialog close the nickname screen too.
		this.sent[0] = true;
	}

	@Override
	public final void abort()
	{
		AppLogger.warn("Cancelled"); //$NON-NLS-1$

		// Cancellation uses error code 25, while onFailure uses 24, so the two cases produce
		// different messages.
		int errorCode = 25;
		String errorMessage = AppState.buildErrorMessage(errorCode);
		this.dialog.setMessage(errorMessage);
		this.dialog.setPrimaryShown(true);
	}

	@Override
	public final void onFailure()
	{
		AppLogger.warn("Failed"); //$NON-NLS-1$

		int errorCode = 24;
		String errorMessage = AppState.buildErrorMessage(errorCode);
		this.dialog.setMessage(errorMessage);
		this.dialog.setPrimaryShown(true);
	}
}
