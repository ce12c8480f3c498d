/*
 * Closes the outer popup of a VideoRewardContent when its no-thanks button is tapped and
 * ClickGuard accepts the tap; the close goes through owner.popup, not the content itself.
 */
package app.ui;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class NestedCloseListener extends ClickListener {
    public final VideoRewardPopup.VideoRewardContent owner;

    public NestedCloseListener(VideoRewardPopup.VideoRewardContent owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent actor, float offsetX, float offsetY) {
        if (ClickGuard.accepts(this.owner.noThanksButton)) {
            this.owner.popup.close();
        }
    }
}
