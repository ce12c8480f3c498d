/*
 * Click listener for the login screen's support button. When the screen's touch check accepts the
 * button, it logs a click_support event through the platform helper and opens a new support screen
 * as a popup with no callback.
 */
package app.ui2;

import ads.DeviceInfoProvider;
import app.jalnerex.AppState;
import app.ui.SupportScreen;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Logs the click and opens the support screen when the support button is tapped.
 */
public final class SupportClickListener extends ClickListener
{
    public final LoginScreen screen;


    public SupportClickListener(LoginScreen screen)
    {
        this.screen = screen;
    }


    @Override
    public void clicked(InputEvent actor, float x, float y)
    {
        // The event log and the popup both depend on this check; a refused touch does nothing.
        if (LoginScreen.handleTouch(this.screen, this.screen.supportButton))
        {
            ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_support");
            AppState.showPopup(new SupportScreen(), null);
        }
    }
}
