/*
 * A LeaderboardPanel bound to a HistoryScreen, with fields for its language, update and
 * history-change listeners; the fields stay null until assigned.
 */
package app.screens;

import app.events.HistoryChangeListener;
import app.ui2.LeaderboardPanel;

public final class HostedScreen extends LeaderboardPanel {
	public final HistoryScreen host;
	public HistoryLanguageListener languageListener;
	public HistoryUpdateListener updateListener;
	public HistoryChangeListener changeListener;

	public HostedScreen(HistoryScreen screen) {
		super();
		host = screen;
	}
}
