package app.ui2;

import app.scene.TouchEvent;
import app.uikit.ClickListener;
import app.util.Codec;

public final class StateTickListener extends ClickListener {
    public final OnlineResultLayout owner;

    public StateTickListener(OnlineResultLayout owner) {
        super();

        this.owner = owner;
    }

    /**
     * Acts only when the pressed state passes the clickable check, and zeroes then stops the
     * countdown before onContinue runs.
     */
    @Override
    public final void onClicked(TouchEvent event, float x, float y) {
        final OnlineResultLayout layout = this.owner;
        if (Codec.isClickable(layout.pressed)) {
            layout.setCountdown(0L);
            layout.stopCountdown();
            layout.onContinue();
        }
    }
}
