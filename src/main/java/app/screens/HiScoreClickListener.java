/*
 * Handles clicks on the leaderboard screen's hi-score button: a click accepted by ClickGuard
 * records a navigate_leaderboards event tagged hi_score through the platform helper and then
 * switches the screen to mode 1.
 */
package app.screens;

import ads.DeviceInfoProvider;
import app.compat.EnumMappings;
import inputstate.ClickGuard;
import java.util.HashMap;

import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public final class HiScoreClickListener extends ClickListener {

    public final LeaderboardScreen screen;

    public HiScoreClickListener(LeaderboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Acts only when ClickGuard.accepts(hiscoreButton) is true; it logs the navigation event and then
        // switches to mode 1.
        if (ClickGuard.accepts(screen.hiscoreButton)) {
            HashMap params = EnumMappings.singletonMap("leaderboard", "hi_score");
            ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("navigate_leaderboards", params);
            // The event is logged before the mode switch; the hall-of-fame listener makes the same
            // call with mode 2 and the same false argument.
            screen.setMode(1, false);
        }
    }
}
