/*
 * On back, asks the daily bonus popup's layout to resync whether its collect button is enabled.
 */
package app.ui;

import app.events.ButtonCallback;
import app.jalnerex.SessionScene;

public final class ScreenDisposeListener implements ButtonCallback {
	public final DailyBonusPopup screen;

	public ScreenDisposeListener(SessionScene screen) {
		// The given scene must be a DailyBonusPopup, or the cast throws ClassCastException.
		this.screen = (DailyBonusPopup) screen;
	}

	@Override
	public final void onBack() {
		DailyBonusPopup.DailyBonusLayout content = this.screen.content;
		content.syncCollectEnabled();
	}
}
