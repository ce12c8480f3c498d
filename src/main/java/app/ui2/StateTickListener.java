package app.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;

public final class StateTickListener extends ClickListener {
    public final OnlineResultLayout owner;

    public StateTickListener(OnlineResultLayout owner) {
        super();

        this.owner = owner;
    }

    /**
     * Acts only when the pressed state passes the clickable check, and zeroes then stops the
     * countdown before onRandomOpponent runs.
     */
    @Override
    public final void clicked(InputEvent event, float x, float y) {
        final OnlineResultLayout layout = this.owner;
        if (ClickGuard.accepts(layout.closeButton)) {
            layout.setCountdown(0L);
            layout.stopCountdown();
            layout.onRandomOpponent();
        }
    }
}
