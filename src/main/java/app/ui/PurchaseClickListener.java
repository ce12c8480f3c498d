/*
 * Routes taps on a LuckyOfferPopup's buy button to the popup's showOfferAndDismiss; the listener
 * holds no state beyond the owner reference.
 */
package app.ui;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class PurchaseClickListener extends ClickListener {
    public final LuckyOfferPopup owner;

    public PurchaseClickListener(LuckyOfferPopup owner) {
        this.owner = owner;
    }

    @Override
    public void clicked(InputEvent actor, float offsetX, float offsetY) {
        // Acts only when ClickGuard.accepts passes the buy button.
        if (ClickGuard.accepts(this.owner.buyButton)) {
            this.owner.showOfferAndDismiss();
        }
    }
}
