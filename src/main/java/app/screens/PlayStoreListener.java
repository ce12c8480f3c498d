package app.screens;

import app.stages.LobbyView;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidNet;
import input.UiEvent;
import utils.ClickHandler;

public final class PlayStoreListener extends ClickHandler {
    public final LobbyScreen2 screen;

    public PlayStoreListener(LobbyView screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(UiEvent event, float x, float y) {
        // Opens the store page only while the second extra lobby button is clickable.
        if(LobbyScreen2.isClickable(this.screen, this.screen.extraButton2) == true) {
            ((AndroidNet) Gdx.net).openURI("https://play.google.com/store/apps/details?id=ANDROID_APP_ID");
        }
    }
}
