/*
 * On callback, resets the theme shop selection, then applies the screen's selected theme through
 * AppState, passing false.
 */
package app.ui2;

import app.events.Callback;
import app.jalnerex.AppState;

public final class ScreenResumeListener implements Callback {
	public final ThemeShopScreen screen;

	public ScreenResumeListener(ThemeShopScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onCallback() {
		screen.initSelection();
		AppState.setTheme(screen.getSelectedTheme(), false);
	}
}
