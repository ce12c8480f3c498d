package app.ui;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/** Click listener that closes the buddy request dialog. */
public final class PopupClickListener extends ClickListener {

    public final BuddyRequestDialog popup;

    public PopupClickListener(BuddyRequestDialog popup) {
        super();
        this.popup = popup;
    }

    @Override
    public final void clicked(InputEvent target, float x, float y) {
        BuddyRequestDialog dialog = this.popup;
        // The dialog closes only when ClickGuard.accepts passes closeButton; otherwise the click is
        // ignored.
        if (ClickGuard.accepts(dialog.closeButton)) {
            dialog.close();
        }
    }
}
