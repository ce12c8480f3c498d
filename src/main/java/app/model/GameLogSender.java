/*
 * Keeps a map of per-id send results and forwards an error report through AppState, labelled as a
 * user report only when requested.
 */
package app.model;

import java.util.HashMap;

import app.jalnerex.AppState;
import app.jalnerex.Settings;

public final class GameLogSender {
	public final HashMap<Long, Boolean> sendResults = new HashMap<>();

	public static String buildLogUrl() {
		return Settings.countryCode;
	}

	public final void sendGameLog(boolean withMessage) {
		AppState.sendErrorReport(withMessage ? "User report" : null);
	}
}
