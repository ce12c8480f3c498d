/*
 * Click listener for the Facebook login button. When LoginScreen.handleTouch accepts the touch on
 * the screen's facebookButton, it logs a "click_login" event with provider "facebook", then starts
 * login on that screen with mode 2.
 */
package app.ui2;

import ads.DeviceInfoProvider;
import app.compat.EnumMappings;
import app.jalnerex.AppState;
import java.util.HashMap;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class FacebookLoginHandler extends ClickListener {
    public final LoginScreen screen;

    public FacebookLoginHandler(LoginScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent inputEvent, float f, float f2) {
        LoginScreen screen = this.screen;
        if (LoginScreen.handleTouch(screen, screen.facebookButton)) {
            // Map.of gives an immutable map, so its entry is copied into a HashMap before it is
            // passed to logEvent.
            HashMap map = new HashMap<>(java.util.Map.of("provider", "facebook"));
            ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_login", map);
            LoginScreen.startLogin(screen, 2);
        }
    }
}
