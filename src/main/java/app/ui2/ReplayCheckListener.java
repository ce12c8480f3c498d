/*
 * Play-again click listener for an OnlineResultLayout.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;

public final class ReplayCheckListener extends ClickListener {
    public final OnlineResultLayout owner;

    public ReplayCheckListener(OnlineResultLayout owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        final OnlineResultLayout onlineResult = this.owner;
        // Acts only when ClickGuard accepts the play-again button. The countdown is set to 0 and
        // stopped before onPlayAgain is called.
        if (ClickGuard.accepts(onlineResult.playAgainButton)) {
            onlineResult.setCountdown(0L);
            onlineResult.stopCountdown();
            onlineResult.onPlayAgain();
        }
    }
}
