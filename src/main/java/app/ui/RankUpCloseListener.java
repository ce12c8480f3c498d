package app.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Closes the rank-up dialog from its close button.
 */
public final class RankUpCloseListener extends ClickListener {
    public final RankUpDialog owner;

    public RankUpCloseListener(RankUpDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent actor, float offsetX, float offsetY) {
        // Acts only when g2.g_2.q accepts the owner's close button.
        if (g2.g_2.q(this.owner.closeButton)) {
            this.owner.dismiss();
        }
    }
}
