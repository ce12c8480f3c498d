package app.screens;

import app.game3.SettingsScreenHolder;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * Applies settings on a click only while the language list is open and ClickGuard reports ready.
 */
public final class MainScreenDragListener extends ClickListener {
    public final SettingsScreen screen;

    public MainScreenDragListener(SettingsScreenHolder holder) {
        super();
        screen = holder;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        SettingsScreen settingsScreen = screen;
        boolean open = settingsScreen.languageListOpen;
        // ClickGuard is only consulted while the language list is open.
        if (open) {
            open = ClickGuard.acceptsNow();
        }
        if (open) {
            // clicks on the language button or its label do not apply the settings
            Actor target = event.getTarget();
            TextButton slider = settingsScreen.languageButton;
            if (target != slider && target != slider.getLabel()) {
                settingsScreen.applySettings(true);
            }
        }
        return;
    }
}
