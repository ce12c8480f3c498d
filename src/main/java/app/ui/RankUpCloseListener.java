/*
 * Closes a RankUpDialog from its close button. It is one of two close paths, alongside the
 * TouchCloseListener the dialog puts on its background.
 */
package app.ui;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class RankUpCloseListener extends ClickListener {
    public final RankUpDialog owner;

    public RankUpCloseListener(RankUpDialog owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent actor, float offsetX, float offsetY) {
        // Acts only when ClickGuard.accepts passes the owner's close button.
        if (ClickGuard.accepts(this.owner.closeButton)) {
            this.owner.close();
        }
    }
}
