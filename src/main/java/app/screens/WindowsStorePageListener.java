/*
 * Click handler on a lobby screen that opens a fixed store page through libGDX's net backend. The
 * constructor takes a SettingsScreenTask and keeps it as a LobbyScreen2.
 */
package app.screens;

import app.game3.SettingsScreenTask;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidNet;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class WindowsStorePageListener extends ClickListener {
    public final LobbyScreen2 screen;

    public WindowsStorePageListener(SettingsScreenTask screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The URL opens only when LobbyScreen2.isClickable approves extraButton4.
        // WindowsStoreListener opens the same URL from extraButton1.
        if(LobbyScreen2.isClickable(this.screen, this.screen.extraButton4) == true) {
            ((AndroidNet) Gdx.net).openURI("https://www.microsoft.com/p/app/MICROSOFT_STORE_APP_ID");
        }
    }
}
