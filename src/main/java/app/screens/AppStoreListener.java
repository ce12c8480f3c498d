package app.screens;

import app.stages.LobbyView;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidNet;
import input.UiEvent;
import utils.ClickHandler;

public final class AppStoreListener extends ClickHandler {
    public final LobbyScreen2 screen;

    public AppStoreListener(LobbyView screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(UiEvent event, float x, float y) {
        // Opens the store page only while the third extra lobby button is clickable.
        if(LobbyScreen2.isClickable(this.screen, this.screen.extraButton3) == true) {
            ((AndroidNet) Gdx.net).openURI("https://apps.apple.com/app/idAPP_STORE_APP_ID");
        }
    }
}
