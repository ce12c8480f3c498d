/*
 * Handles clicks on the leaderboard screen's top-players button: when ClickGuard accepts the
 * button, it logs a navigation analytics event naming the top-players leaderboard and switches the
 * screen to mode 3.
 */
package app.screens;

import inputstate.ClickGuard;
import ads.DeviceInfoProvider;
import app.compat.EnumMappings;
import app.jalnerex.AppState;
import java.util.HashMap;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

// Click listener of the top players button
public final class LeaderboardButton extends ClickListener {

    public final LeaderboardScreen screen;

    public LeaderboardButton(LeaderboardScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float inputX, float inputY) {
        LeaderboardScreen s = screen;
        // When ClickGuard rejects the button, the click is ignored entirely, with no event logged
        // and no mode change.
        if (ClickGuard.accepts(s.topButton)) {
            HashMap params = EnumMappings.singletonMap("leaderboard", "top_players");
            ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("navigate_leaderboards", params);
            // Without forcing, this does nothing when mode 3 is already active.
            s.setMode(3, false);
        }
    }
}
