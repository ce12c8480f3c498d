package app.screens;

import app.stages.SettingsView;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidNet;
import input.UiEvent;
import scene.Codec;
import utils.ClickHandler;

public final class PrivacyPolicyListener extends ClickHandler {
    public final SettingsScreen screen;

    public PrivacyPolicyListener(SettingsView screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(UiEvent event, float x, float y) {
        // Opens the privacy policy page in the browser, but only while the open button accepts
        // clicks.
        if(Codec.canClick(this.screen.openButton) == true) {
            ((AndroidNet) Gdx.net).openURI("https://company.example/privacypolicy/");
        }
    }
}
