/*
 * Click listener for the market's themes tab. When ClickGuard accepts the tab, it logs a
 * "navigate_market" event whose section comes from EnumMappers.unlockableType(2), then switches
 * the owning MarketScreen to tab 2. Because false is passed to selectTab, clicking the themes tab
 * while it is already selected changes nothing.
 */
package app.screens;

import java.util.HashMap;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import ads.DeviceInfoProvider;
import app.jalnerex.AppState;
import inputstate.ClickGuard;
import game.service.EnumMappers;

public final class ThemesTabClickListener extends ClickListener {
	public final MarketScreen owner;

	public ThemesTabClickListener(MarketScreen marketScreen) {
		owner = marketScreen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		MarketScreen screen = owner;
		if(ClickGuard.accepts(screen.themesTab)) {
			HashMap<String, String> params;
			params = new HashMap<>();
			params.put("section", EnumMappers.unlockableType(2));
			((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("navigate_market", params);
			screen.selectTab(2, false);
		}
	}
}
