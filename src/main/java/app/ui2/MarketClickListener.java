/*
 * Handles a click on the menu's right button. When ClickGuard accepts it, the listener logs a
 * show_market event through the platform helper and shows the game screen's daily view.
 */
package app.ui2;

import inputstate.ClickGuard;
import app.game3.GameScreen;
import app.game3.TutorialScreenHolder;
import app.jalnerex.AppState;
import ads.DeviceInfoProvider;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class MarketClickListener extends ClickListener {
	public final PlayerPanel menu;

	public MarketClickListener(final TutorialScreenHolder menuBar) {
		menu = menuBar;
	}

	@Override
	public void clicked(InputEvent e, float x, float y)
	{
		if (ClickGuard.accepts(menu.rightButton)) {
			// The menu field is typed as PlayerPanel, but the constructor only accepts a
			// TutorialScreenHolder, so this cast succeeds.
			TutorialScreenHolder holder = (TutorialScreenHolder) menu;
			((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("show_market");
			GameScreen screen = holder.game;
			screen.showView(screen.dailyView);
		}
	}

}
