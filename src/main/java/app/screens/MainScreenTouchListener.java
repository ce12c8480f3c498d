package app.screens;

import app.game3.SettingsScreenHolder;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import inputstate.ClickGuard;

/**
 * Applies the settings on click only when ClickGuard reports ready; earlier clicks do nothing.
 */
public final class MainScreenTouchListener extends ClickListener {
    public final SettingsScreen screen;

    public MainScreenTouchListener(SettingsScreenHolder holder) {
        super();
        screen = holder;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        boolean isReady = ClickGuard.acceptsNow();
        if (isReady) {
            screen.applySettings(true);
        }
        return;
    }
}
