/*
 * Refreshes the leaderboard screen's header text each time the language changes, so the header
 * uses the new language.
 */
package app.ui2;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class ListenerBridge implements LanguageListener {

	public final LeaderboardScreen target;

	public ListenerBridge(LeaderboardScreen leaderboardScreen) {
		target = leaderboardScreen;
	}

	@Override
	public void onLanguageChanged(LanguageChangedEvent event) {
		target.setHeaderText();
	}
}
