/*
 * On each language change, sets the register screen's primary button text again to the newly
 * localized REGISTER string.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.jalnerex.AppState;

public final class RegisterLabelRefresher implements LanguageListener {
	public final RegisterScreen screen;

	public RegisterLabelRefresher(RegisterScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void onLanguageChanged(LanguageChangedEvent event) {
		ScoreSheetPanel panel = this.screen;
		String text = AppState.localize("REGISTER");
		panel.primaryButton.setText(text);
	}
}
