/*
 * Click listener tied to one ScoreSheetPanel and its primary button; subclasses that override
 * onOfferChanged, such as EmailDialog, receive the approved click there.
 */
package app.ui;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class UpdateClickListener extends ClickListener {
    public final ScoreSheetPanel dialog;

    public UpdateClickListener(final ScoreSheetPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        final ScoreSheetPanel dialog = this.dialog;
        // Acts only when ClickGuard.accepts passes the primary button, then runs onOfferChanged.
        if (ClickGuard.accepts(dialog.primaryButton)) {
            dialog.onOfferChanged();
        }
    }
}
