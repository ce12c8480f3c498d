package app.screens;

import ads.DeviceInfoProvider;
import app.model.Environment2;
import app.stages.LobbyView;
import app.jalnerex.AppState;
import input.UiEvent;
import utils.ClickHandler;

public final class WatchAdListener extends ClickHandler {
    public final LobbyScreen2 screen;

    public WatchAdListener(LobbyView screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(UiEvent event, float x, float y) {
        if(LobbyScreen2.isClickable(this.screen, this.screen.promoBanner) == true) {
            Environment2 helper = AppState.getPlatformHelper();
            // Without a platform helper the click does nothing; otherwise the event is logged
            // before the UI scale is set to 1.
            if(helper != null) {
                ((DeviceInfoProvider) helper).logEvent("click_watch_ad");
                AppState.setUiScale(1);
            }
        }
    }
}
