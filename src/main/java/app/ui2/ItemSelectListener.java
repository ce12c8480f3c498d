/*
 * Reacts to a theme change by resetting the shop screen's selection and then selecting the event's
 * theme, in that order.
 */
package app.ui2;

import app.events.ThemeChangedEvent;
import app.events.ThemeListener;

public final class ItemSelectListener implements ThemeListener {
	public final ThemeShopScreen screen;

	public ItemSelectListener(ThemeShopScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onThemeChanged(ThemeChangedEvent themeChangedEvent) {
		screen.initSelection();
		screen.selectTheme(themeChangedEvent.theme);
	}
}
