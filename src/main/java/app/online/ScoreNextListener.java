/*
 * Handles the high-stakes button of BuddyChallengePopup. When ClickGuard accepts the button, it
 * runs the default ad and then sends a challenge for the high-stakes room.
 */
package app.online;

import inputstate.ClickGuard;
import app.game.GameRoom;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ScoreNextListener extends ClickListener {
    public final BuddyChallengePopup owner;

    public ScoreNextListener(BuddyChallengePopup ownerRef) {
        super();
        this.owner = ownerRef;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        BuddyChallengePopup owner = this.owner;
        if (ClickGuard.accepts(owner.highStakesButton)) {
            AppState.runDefaultAd();
            GameRoom highStakesRangeRef = owner.highStakes;
            // No challenge is sent while highStakes is null, though the ad has already run by
            // then.
            if (highStakesRangeRef != null) {
                owner.sendChallenge(highStakesRangeRef);
            }
        }
    }
}
