/*
 * Handles a click on the login screen's change-email button. When LoginScreen.handleTouch accepts
 * the touch, the listener logs a click_change_username event and opens a NicknameScreen popup.
 */
package app.ui2;

import app.ui.NicknameScreen;
import app.jalnerex.AppState;
import ads.DeviceInfoProvider;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class UsernameClickListener extends ClickListener {
	public final LoginScreen profile;

	public UsernameClickListener(LoginScreen loginScreen) {
		profile = loginScreen;
	}

	@Override
	public void clicked(InputEvent event, float x, float y)
	{
		// If handleTouch returns false, the click is ignored and nothing is logged.
		if (LoginScreen.handleTouch(profile, profile.changeEmailButton)) {
			((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_change_username");
			AppState.showPopup(new NicknameScreen(), null);
		}
	}
}
