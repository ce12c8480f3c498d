/*
 * On each language change, sets the login screen's primary button text again to the newly
 * localized LOGIN string. The button stores already translated text.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.jalnerex.AppState;

public final class LoginLabelRefresher implements LanguageListener {
	public final LoginScreen screen;

	public LoginLabelRefresher(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onLanguageChanged(LanguageChangedEvent event) {
		ScoreSheetPanel panel = this.screen;
		String text = AppState.localize("LOGIN");
		panel.primaryButton.setText(text);
	}
}
