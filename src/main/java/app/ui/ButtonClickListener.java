/*
 * Click handler for a VideoRewardDialog2.RewardPanel: it closes the panel's dialog only when
 * ClickGuard accepts the click for the panel's watchVideoButton; otherwise the click is ignored.
 */
package app.ui;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ButtonClickListener extends ClickListener {

    public final VideoRewardDialog2.RewardPanel owner;

    public ButtonClickListener(VideoRewardDialog2.RewardPanel aOwner) {
        owner = aOwner;
    }

    @Override
    public final void clicked(InputEvent pWatchVideoButton, float pX, float pY) {
        VideoRewardDialog2.RewardPanel panel = owner;
        if (ClickGuard.accepts(panel.watchVideoButton)) {
            panel.dialog.close();
        }
    }
}
