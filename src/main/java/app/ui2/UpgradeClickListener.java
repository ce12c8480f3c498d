/*
 * Click handler for the login screen's upgrade icon. When LoginScreen.handleTouch accepts the
 * icon, it logs a click_upgrade event with a provider parameter and then runs the login action
 * with code 1.
 */
package app.ui2;

import ads.DeviceInfoProvider;
import app.compat.EnumMappings;
import app.jalnerex.AppState;
import java.util.HashMap;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class UpgradeClickListener extends ClickListener {

	public final LoginScreen screen;

	public UpgradeClickListener(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		LoginScreen screen = this.screen;
		if(LoginScreen.handleTouch(screen, screen.upgradeLeftIcon)) {
			// The platform helper must implement DeviceInfoProvider, or the cast below throws
			// ClassCastException.
			HashMap params = new HashMap<>(java.util.Map.of("provider", "gameio"));
			((DeviceInfoProvider)AppState.getPlatformHelper()).logEvent("click_upgrade", params);

			LoginScreen.handleLoginAction(screen, 1);
		}
	}

}
