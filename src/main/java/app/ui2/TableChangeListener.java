/*
 * Language listener that calls the scoreboard's setHeaderLabels on every language change.
 */
package app.ui2;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class TableChangeListener implements LanguageListener {
	public final ScoreboardScreen panel;

	public TableChangeListener(final ScoreboardScreen panel) {
		this.panel = panel;
	}

	@Override
	public final void onLanguageChanged(LanguageChangedEvent event) {
		this.panel.setHeaderLabels();
	}
}
