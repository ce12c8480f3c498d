/*
 * Click handler on the lobby's promoBanner that logs a watch-ad event and calls
 * AppState.setUiScale(1), but only when LobbyScreen2.isClickable approves the banner.
 */
package app.screens;

import ads.DeviceInfoProvider;
import app.model.Environment2;
import app.game3.SettingsScreenTask;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class WatchAdListener extends ClickListener {
    public final LobbyScreen2 screen;

    public WatchAdListener(SettingsScreenTask screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if(LobbyScreen2.isClickable(this.screen, this.screen.promoBanner) == true) {
            Environment2 helper = AppState.getPlatformHelper();
            // Without a platform helper, the click does nothing, not even the setUiScale call.
            if(helper != null) {
                ((DeviceInfoProvider) helper).logEvent("click_watch_ad");
                AppState.setUiScale(1);
            }
        }
    }
}
