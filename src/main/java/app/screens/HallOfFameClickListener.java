package app.screens;

import java.util.HashMap;

import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public final class HallOfFameClickListener extends ClickListener {

    public final LeaderboardScreen screen;

    public HallOfFameClickListener(LeaderboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Acts only when g2.g_2.q(hallButton) is true; it logs the navigation event and then
        // switches to mode 2.
        if (g2.g_2.q(screen.hallButton)) {
            HashMap params = a0.d_2.p("leaderboard", "hall_of_fame");
            AppState.getPlatformHelper().logEvent("navigate_leaderboards", params);
            screen.setMode(2, false);
        }
    }
}
