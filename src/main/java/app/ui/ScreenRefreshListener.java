/*
 * On each language change, refreshes the texts of the daily bonus popup's layout through
 * updateTexts.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.jalnerex.SessionScene;

public final class ScreenRefreshListener implements LanguageListener {
	public final DailyBonusPopup screen;

	public ScreenRefreshListener(SessionScene screen) {
		// The given scene must be a DailyBonusPopup, or the cast throws ClassCastException.
		this.screen = (DailyBonusPopup) screen;
	}

	@Override
	public final void onLanguageChanged(LanguageChangedEvent event) {
		DailyBonusPopup.DailyBonusLayout content = this.screen.content;
		content.updateTexts();
	}
}
