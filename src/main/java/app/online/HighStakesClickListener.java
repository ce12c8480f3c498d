/*
 * Starts the popup's high-stakes room when its button is clicked and the click guard accepts the
 * click.
 */
package app.online;

import app.game.GameRoom;
import inputstate.ClickGuard;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class HighStakesClickListener extends ClickListener {

    public final OnlineLevelPopupWidget popup;

    public HighStakesClickListener(OnlineLevelPopupWidget popup) {
        this.popup = popup;
    }

    @Override public final void clicked(InputEvent event, float x, float y) {
        final OnlineLevelPopupWidget popup = this.popup;
        if (!ClickGuard.accepts(popup.highStakesButton)) {
            return;
        }

        // The default ad runs before the room check, so it runs even when no high-stakes room is
        // set and nothing starts.
        AppState.runDefaultAd();
        final GameRoom highStakeMatch = popup.highStakeMatch;
        if (highStakeMatch != null) {
            popup.startMatch(highStakeMatch);
        }
    }
}
