package app.ui2;

import app.scene.TouchEvent;
import app.uikit.ClickListener;
import app.util.Codec;

public final class ReplayCheckListener extends ClickListener {
    public final OnlineResultLayout owner;

    public ReplayCheckListener(OnlineResultLayout owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onClicked(TouchEvent event, float x, float y) {
        final OnlineResultLayout onlineResult = this.owner;
        if (Codec.isClickable(onlineResult.revengeEnabled)) {
            onlineResult.setCountdown(0L);
            onlineResult.stopCountdown();
            onlineResult.onPlayAgain();
        }
    }
}
