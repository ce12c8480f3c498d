package app.screens;

import app.stages.LobbyView;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidNet;
import input.UiEvent;
import utils.ClickHandler;

public final class WindowsStoreListener extends ClickHandler {
    public final LobbyScreen2 screen;

    public WindowsStoreListener(LobbyView screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(UiEvent event, float x, float y) {
        // Opens the store page only while the first extra lobby button is clickable.
        if(LobbyScreen2.isClickable(this.screen, this.screen.extraButton1) == true) {
            ((AndroidNet) Gdx.net).openURI("https://www.microsoft.com/p/app/MICROSOFT_STORE_APP_ID");
        }
    }
}
