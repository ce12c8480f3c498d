/*
 * Receives the server's answer to a support ticket sent by SupportScreen and shows the outcome in
 * the waiting SupportMessageDialog. On success it sets the shared sent flag, so dismissing the
 * dialog also closes the support screen. It also deletes the exception log that was embedded in
 * the ticket, if any. Error statuses, failures and cancellations only reveal the dialog's button
 * with a message.
 */
package app.ui;

import app.gameui.CallbackGameScreen;
import app.model.AppLogger;
import app.network.ApiClient;
import requests.CreateSupportTicketResponse;
import app.jalnerex.AppState;
import com.badlogic.gdx.files.FileHandle;

public final class SupportEmailCallback extends ApiClient
{
	public final MessageDialog dialog;
	/**
	 * The exception.last file whose contents were copied into the ticket text. It is null when no
	 * such file existed at send time.
	 */
	public final FileHandle exceptionLog;
	public final boolean[] sent;

	public SupportEmailCallback(String endpoint, SupportMessageDialog message, boolean[] flag, FileHandle stackTraceFile)
	{
		super(endpoint);

		this.dialog = message;
		this.sent = flag;
		this.exceptionLog = stackTraceFile;
	}

	@Override
	public final void onSuccess(CallbackGameScreen result)
	{
		CreateSupportTicketResponse response = (CreateSupportTicketResponse) result;

		// Only status 1 counts as success. Other statuses show a generic try-again message without
		// logging and without setting the flag.
		if (response.status != 1)
		{
			String errorMessage = AppState.localize("ERROR_TRY_AGAIN");
			this.dialog.setMessage(errorMessage);
			this.dialog.setPrimaryShown(true);

			return;
		}

		String successText = AppState.localize("SUPPORT_EMAIL_SENT");
		this.dialog.setMessage(successText);
		this.dialog.setPrimaryShown(true);
		this.dialog.setIconShown(true);
		this.sent[0] = true;

		// The log is deleted only after a confirmed send. Once removed, the next ticket will not
		// include the same log unless the file is written again.
		if (this.exceptionLog != null)
		{
			String filename = this.exceptionLog.name();
			AppLogger.info("Deleting exception log: " + filename); //$NON-NLS-1$
			this.exceptionLog.delete();
		}
	}

	@Override
	public final void onFailure()
	{
		AppLogger.warn("Failed"); //$NON-NLS-1$

		// Failure uses error code 33, while abort uses 34, so the two cases produce different
		// messages.
		int errorCode = 33;
		String errorMessage = AppState.buildErrorMessage(errorCode);
		this.dialog.setMessage(errorMessage);
		this.dialog.setPrimaryShown(true);
	}

	@Override
	public final void abort()
	{
		AppLogger.warn("Cancelled"); //$NON-NLS-1$

		int errorCode = 34;
		String errorMessage = AppState.buildErrorMessage(errorCode);
		this.dialog.setMessage(errorMessage);
		this.dialog.setPrimaryShown(true);
	}
}
