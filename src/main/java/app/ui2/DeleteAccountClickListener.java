/*
 * Click listener for the login screen's delete-account button. When the screen's touch check
 * accepts the button, it logs a delete_account event through the platform helper and opens a new
 * deletion popup with no callback.
 */
package app.ui2;

import ads.DeviceInfoProvider;
import app.ui.DeleteAccountPopup;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Triggers the account deletion popup when users tap the corresponding action.
 */
public final class DeleteAccountClickListener extends ClickListener
{
    public final LoginScreen screen;


    public DeleteAccountClickListener(LoginScreen screen)
    {
        this.screen = screen;
    }


    @Override
    public void clicked(InputEvent actor, float x, float y)
    {
        // Both the event log and the popup depend on this check; if the touch is refused, nothing
        // happens.
        if (LoginScreen.handleTouch(this.screen, this.screen.deleteAccountButton))
        {
            ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("delete_account");
            AppState.showPopup(new DeleteAccountPopup(), null);
        }
    }
}
