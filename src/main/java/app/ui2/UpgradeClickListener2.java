/*
 * On a click that LoginScreen.handleTouch accepts for the owner and its click guard, logs a
 * click_upgrade event with provider facebook through the platform helper, then calls
 * LoginScreen.handleLoginAction with the owner and code 2.
 */
package app.ui2;

import ads.DeviceInfoProvider;
import app.compat.EnumMappings;
import app.jalnerex.AppState;
import java.util.HashMap;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Click listener that logs an upgrade click for the facebook provider
 * and starts the login action.
 */
public final class UpgradeClickListener2 extends ClickListener {
    public final LoginScreen owner;

    public UpgradeClickListener2(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void clicked(InputEvent actor, float x, float y) {
        if (LoginScreen.handleTouch(owner, owner.clickGuard)) {
            // Map.of gives an immutable map, so its single entry is copied into a HashMap that can
            // be passed on.
            HashMap params = new HashMap<>(java.util.Map.of("provider", "facebook"));
            ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_upgrade", params);
            LoginScreen.handleLoginAction(owner, 2);
        }
    }
}
