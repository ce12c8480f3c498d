package app.screens;

import app.stages.ScreenNavigator;
import app.stages.SettingsView;
import input.UiEvent;
import scene.Codec;
import utils.ClickHandler;

public final class ShowGameStatsListener extends ClickHandler {
    public final SettingsScreen screen;

    public ShowGameStatsListener(SettingsView screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(UiEvent event, float x, float y) {
        if(Codec.canClick(this.screen.logButton) == true) {
            ScreenNavigator game = ((SettingsView) this.screen).game;
            // Tab 2 is selected before the daily view is pushed, so the view opens on that tab.
            game.dailyView.selectTab(2, false);
            game.pushView(game.dailyView, true);
        }
    }
}
