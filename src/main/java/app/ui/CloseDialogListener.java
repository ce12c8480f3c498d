/*
 * Closes the owning LuckyOfferPopup when its close button is tapped; the listener keeps no state
 * beyond the owner reference.
 */
package app.ui;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class CloseDialogListener extends ClickListener {
    public final LuckyOfferPopup owner;

    public CloseDialogListener(LuckyOfferPopup owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent actor, float offsetX, float offsetY) {
        // Acts only when ClickGuard.accepts passes the close button.
        if (ClickGuard.accepts(this.owner.closeButton)) {
            this.owner.close();
        }
    }
}
