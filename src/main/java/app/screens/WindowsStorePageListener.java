package app.screens;

import app.stages.LobbyView;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidNet;
import input.UiEvent;
import utils.ClickHandler;

public final class WindowsStorePageListener extends ClickHandler {
    public final LobbyScreen2 screen;

    public WindowsStorePageListener(LobbyView screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(UiEvent event, float x, float y) {
        // Opens the same store page as the first extra button, while the fourth extra button is
        // clickable.
        if(LobbyScreen2.isClickable(this.screen, this.screen.extraButton4) == true) {
            ((AndroidNet) Gdx.net).openURI("https://www.microsoft.com/p/app/MICROSOFT_STORE_APP_ID");
        }
    }
}
