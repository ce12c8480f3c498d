/*
 * Click handler on the settings screen's logButton that opens the game's dailyView on tab 2 by
 * pushing it as the current view.
 */
package app.screens;

import app.game3.GameScreen;
import app.game3.SettingsScreenHolder;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ShowGameStatsListener extends ClickListener {
    public final SettingsScreen screen;

    public ShowGameStatsListener(SettingsScreenHolder screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if(ClickGuard.accepts(this.screen.logButton) == true) {
            // The cast assumes the screen is a SettingsScreenHolder, which is the type the
            // constructor takes, so that the game can be reached.
            GameScreen game = ((SettingsScreenHolder) this.screen).game;
            game.dailyView.selectTab(2, false);
            game.pushView(game.dailyView, true);
        }
    }
}
