/*
 * When the info label on a lobby screen is clickable, a click logs a "click_instructions"
 * analytics event and switches that screen's game to its promo view. The constructor takes a
 * SettingsScreenTask, so the cast in the click handler always succeeds.
 */
package app.screens;

import ads.DeviceInfoProvider;
import app.game3.GameScreen;
import app.game3.SettingsScreenTask;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.jalnerex.AppState;

public final class ClickInstructionsListener extends ClickListener {
    public final LobbyScreen2 screen;

    public ClickInstructionsListener(SettingsScreenTask settingsScreenTask) {
        this.screen = settingsScreenTask;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        LobbyScreen2 screen2 = this.screen;
        // Clicks are ignored unless the lobby screen reports the info label as clickable.
        if (LobbyScreen2.isClickable(screen2, screen2.infoLabel)) {
            SettingsScreenTask task = (SettingsScreenTask) screen2;
            ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_instructions");
            GameScreen game = task.game;
            game.showView(game.promoView);
        }
    }
}
