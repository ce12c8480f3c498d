/*
 * Language listener that calls the login screen's updateLabels on every language change.
 */
package app.ui2;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class HandCallback implements LanguageListener {
	public final LoginScreen screen;

	public HandCallback(final LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onLanguageChanged(LanguageChangedEvent event) {
		this.screen.updateLabels();
	}
}
