/*
 * Click handler that hides the given hint popup through AppState.hidePopup, but only when
 * ClickGuard.acceptsNow() lets the click through at that moment.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;
import app.jalnerex.AppState;
import app.ui.HintPopup;

public final class InfoClickListener extends ClickListener {
    private final HintPopup popup;

    public InfoClickListener(HintPopup hintPopup) {
        this.popup = hintPopup;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        if (ClickGuard.acceptsNow()) {
            AppState.hidePopup(this.popup);
        }
    }
}
