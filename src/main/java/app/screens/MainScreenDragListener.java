package app.screens;

import app.game3.SettingsScreenHolder;
import input.ClickHandler;
import scene.InputEvent;
import scene.LoadingOverlayState;
import util.Codec;
import widgets.ScalarReceiver;

/**
 * Applies settings on a click only while the language list is open and Codec reports ready.
 */
public final class MainScreenDragListener extends ClickHandler {
    public final SettingsScreen screen;

    public MainScreenDragListener(SettingsScreenHolder holder) {
        super();
        screen = holder;
    }

    @Override
    public void onClick(InputEvent event, float x, float y) {
        SettingsScreen settingsScreen = screen;
        boolean open = settingsScreen.languageListOpen;
        // Codec is only consulted while the language list is open.
        if (open) {
            open = Codec.isReady();
        }
        if (open) {
            // clicks on the slider or its knob do not apply the settings
            LoadingOverlayState target = event.target;
            ScalarReceiver slider = settingsScreen.slider;
            if (target != slider && target != slider.knob) {
                settingsScreen.applySettings(true);
            }
        }
        return;
    }
}
