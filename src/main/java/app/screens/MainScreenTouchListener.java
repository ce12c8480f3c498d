package app.screens;

import app.game3.SettingsScreenHolder;
import input.ClickHandler;
import scene.InputEvent;
import util.Codec;

/**
 * Applies the settings on click only when Codec reports ready; earlier clicks do nothing.
 */
public final class MainScreenTouchListener extends ClickHandler {
    public final SettingsScreen screen;

    public MainScreenTouchListener(SettingsScreenHolder holder) {
        super();
        screen = holder;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        boolean isReady = Codec.isReady();
        if (isReady) {
            screen.applySettings(true);
        }
        return;
    }
}
