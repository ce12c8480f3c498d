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

public final class PlayStoreListener extends ClickListener {
    public final LobbyScreen2 screen;

    public PlayStoreListener(SettingsScreenTask screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The URL opens only when LobbyScreen2.isClickable approves extraButton2 for this screen;
        // any other click does nothing.
        if(LobbyScreen2.isClickable(this.screen, this.screen.extraButton2) == true) {
            ((AndroidNet) Gdx.net).openURI("https://play.google.com/store/apps/details?id=ANDROID_APP_ID");
        }
    }
}
