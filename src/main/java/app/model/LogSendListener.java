/*
 * Receives the outcome of an HTTP log upload for a GameLogSender and reports it through AppLogger
 * warnings. On a 2xx status it shows a confirmation popup and, if a non-empty message was sent,
 * clears the buffered lines of the given MemoryLogger; any other status, a failure or a
 * cancellation is only logged.
 */
package app.model;

import app.ui.MessageDialog;
import app.jalnerex.AppState;
import logging.MemoryLogger;

import java.util.ArrayList;
import com.badlogic.gdx.Net;

public final class LogSendListener implements Net.HttpResponseListener {

	public final GameLogSender owner;
	public final String message;
	public final MemoryLogger fileLogger;

	public LogSendListener(GameLogSender owner, String message, MemoryLogger fileLogger) {
		this.owner = owner;
		this.message = message;
		this.fileLogger = fileLogger;
	}

	@Override
	public final void failed(Throwable ex) {
		AppLogger.warn("Failed to send the log.\n\nError: " + ex.getMessage());
	}

	@Override
	public final void handleHttpResponse(Net.HttpResponse result) {
		AppLogger.warn("Result: " + result.getResultAsString());
		final int statusCode = result.getStatus().getStatusCode();

		// Only 200 to 299 count as success: 204 clears the buffer and shows the popup, while 302
		// is logged as a failure.
		if (statusCode >= 200 && statusCode < 300) {
			// Clear log buffer after successful send
			if (message != null && !message.isEmpty()) {
				// fileLogger has to be non-null on this path; a null lines list is skipped.
				final ArrayList lines = fileLogger.lines;
				if (lines != null) {
					lines.clear();
				}
			}
			AppState.showPopup(new MessageDialog("Log sent successfully"), null);
		} else {
			AppLogger.warn("Failed to send the log\n\nError: " + statusCode);
		}
	}

	@Override
	public final void cancelled() {
		AppLogger.warn("Log send cancelled");
	}
}
