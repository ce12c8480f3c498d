/*
 * Pushes the game screen's HUD view when ClickGuard accepts a click on the holder's center button,
 * first logging a click_settings event through the platform helper.
 */
package app.ui2;

import inputstate.ClickGuard;
import ads.DeviceInfoProvider;
import app.jalnerex.AppState;
import app.game3.GameScreen;
import app.game3.TutorialScreenHolder;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class SettingsClickListener extends ClickListener {

    public final PlayerPanel settingsScreen;

    /**
     * The holder is stored as a PlayerPanel and cast back in clicked to reach its game screen.
     */
    public SettingsClickListener(final TutorialScreenHolder settingsScreen) {
        this.settingsScreen = settingsScreen;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        PlayerPanel screen = settingsScreen;
        if (ClickGuard.accepts(screen.centerButton)) {
            TutorialScreenHolder holder = (TutorialScreenHolder) screen;
            ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_settings");
            GameScreen pager = holder.game;
            pager.pushView(pager.hudView, true);
        }
    }
}
