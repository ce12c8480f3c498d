package app.ui;

import inputstate.ClickGuard;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class PurchaseCheckListener extends ClickListener {

    public final MessageDialog popup;
    public final MessageDialog nextPopup;

    public PurchaseCheckListener(MessageDialog popup, MessageDialog next) {
        super();
        this.popup = popup;
        this.nextPopup = next;
    }

    @Override
    public final void clicked(InputEvent target, float x, float y) {
        boolean isRoot = this.popup.isRootDialog();
        // Hides nextPopup only when popup is the root dialog and ClickGuard.acceptsNow() holds; otherwise the
        // click does nothing.
        if (isRoot == true && ClickGuard.acceptsNow()) {
            AppState.hidePopup(this.nextPopup);
        }
    }
}
