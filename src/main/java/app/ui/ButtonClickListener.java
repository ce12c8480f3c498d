package app.ui;

import app.input.Codec;

public final class ButtonClickListener extends f2.f_2 {

    public final VideoRewardDialog2.RewardPanel owner;

    public ButtonClickListener(VideoRewardDialog2.RewardPanel aOwner) {
        owner = aOwner;
    }

    /**
     * Closes the owning dialog only when Codec.canClick allows a click on the watch-video button.
     * Otherwise the click has no effect.
     */
    @Override
    public final void l(c2.f_2 pWatchVideoButton, float pX, float pY) {
        VideoRewardDialog2.RewardPanel panel = owner;
        if (Codec.canClick(panel.watchVideoButton)) {
            panel.dialog.close();
        }
    }
}
