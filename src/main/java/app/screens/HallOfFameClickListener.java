/*
 * Handles clicks on the leaderboard screen's hall-of-fame button: a click accepted by ClickGuard
 * records a navigate_leaderboards event tagged hall_of_fame through the platform helper and then
 * switches the screen to mode 2.
 */
package app.screens;

import ads.DeviceInfoProvider;
import app.compat.EnumMappings;
import inputstate.ClickGuard;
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
        // Acts only when ClickGuard.accepts(hallButton) is true; it logs the navigation event and then
        // switches to mode 2.
        if (ClickGuard.accepts(screen.hallButton)) {
            HashMap params = EnumMappings.singletonMap("leaderboard", "hall_of_fame");
            ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("navigate_leaderboards", params);
            // The event is logged before the mode switch; the hi-score listener makes the same
            // call with mode 1 and the same false argument.
            screen.setMode(2, false);
        }
    }
}
