/*
 * Handles clicks on the popup's low-stakes button. Once the click guard accepts, it runs the
 * default ad and starts the low-stakes room, if one is set.
 */
package app.online;

import app.game.GameRoom;
import inputstate.ClickGuard;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class LowStakesClickListener extends ClickListener {

    public final OnlineLevelPopupWidget popup;

    public LowStakesClickListener(OnlineLevelPopupWidget popup) {
        this.popup = popup;
    }

    @Override public final void clicked(InputEvent event, float x, float y) {
        final OnlineLevelPopupWidget popup = this.popup;
        if (!ClickGuard.accepts(popup.lowStakesButton)) {
            return;
        }

        AppState.runDefaultAd();
        // This is null when updateStakeInfo found no room for the level and variant, and then the
        // click does nothing past the ad.
        final GameRoom lowStakeMatch = popup.lowStakeMatch;
        if (lowStakeMatch != null) {
            popup.startMatch(lowStakeMatch);
        }
    }
}
