/*
 * Click listener for LobbyScreen2's infoButton. When LobbyScreen2.isClickable allows the click, it
 * logs the "click_rate_us" event through the platform helper and then opens the rate-us flow. The
 * SettingsScreenTask passed in is kept as the LobbyScreen2.
 */
package app.screens;

import app.game3.SettingsScreenTask;
import app.jalnerex.AppState;

import ads.DeviceInfoProvider;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class RateUsButtonListener extends ClickListener
{

    @Override
    public final void clicked(InputEvent event, float f, float f1)
    {
        if(LobbyScreen2.isClickable(screen, screen.infoButton))
        {
            ((DeviceInfoProvider)AppState.getPlatformHelper()).logEvent("click_rate_us");
            AppState.openRateUs();
        }
    }

    public final LobbyScreen2 screen;

    public RateUsButtonListener(SettingsScreenTask u1)
    {
        super();
        screen = u1;
    }
}
