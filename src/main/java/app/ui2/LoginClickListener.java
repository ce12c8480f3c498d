/*
 * Handles the login button. When LoginScreen.handleTouch accepts the tap, it logs a click_login
 * event with provider gameio through the platform helper and then starts login with mode 1.
 */
package app.ui2;

import ads.DeviceInfoProvider;
import app.compat.EnumMappings;
import app.jalnerex.AppState;
import java.util.HashMap;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class LoginClickListener extends ClickListener {
    public final LoginScreen panel;

    public LoginClickListener(LoginScreen panel) {
        this.panel = panel;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        LoginScreen panel = this.panel;
        if (LoginScreen.handleTouch(panel, panel.loginButton)) {
            // Map.of gives an immutable map, so its entry is copied into a mutable HashMap before
            // being passed to logEvent.
            HashMap<String, String> params = new HashMap<>(java.util.Map.of("provider", "gameio"));
            ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_login", params);
            LoginScreen.startLogin(panel, 1);
        }
    }
}
