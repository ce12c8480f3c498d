/*
 * Click handler on the settings screen that opens a fixed privacy policy web page through libGDX's
 * net backend.
 */
package app.screens;

import app.game3.SettingsScreenHolder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidNet;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class PrivacyPolicyListener extends ClickListener {
    public final SettingsScreen screen;

    public PrivacyPolicyListener(SettingsScreenHolder screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        // The page opens only when ClickGuard accepts the click on openButton; a rejected click
        // does nothing.
        if(ClickGuard.accepts(this.screen.openButton) == true) {
            ((AndroidNet) Gdx.net).openURI("https://company.example/privacypolicy/");
        }
    }
}
