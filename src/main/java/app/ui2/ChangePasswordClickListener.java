/*
 * Opens the change-password dialog from the login screen. On click, when LoginScreen.handleTouch
 * accepts the change-password button, it logs a click_change_password event through the platform
 * helper and shows a ChangePasswordDialog popup.
 */
package app.ui2;

import ads.DeviceInfoProvider;
import app.jalnerex.AppState;
import app.ui.ChangePasswordDialog;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ChangePasswordClickListener extends ClickListener {

    public final LoginScreen passwordScreen;

    public ChangePasswordClickListener(final LoginScreen passwordScreen) {
        this.passwordScreen = passwordScreen;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        LoginScreen screen = this.passwordScreen;
        // This check gates both the logged event and the popup.
        if (LoginScreen.handleTouch(screen, screen.changePasswordButton)) {
            ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_change_password");
            AppState.showPopup(new ChangePasswordDialog(), null);
        }
    }
}
