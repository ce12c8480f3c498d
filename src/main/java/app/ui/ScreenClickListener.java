package app.ui;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Dispatches button clicks to its parent dialog.
 */
public final class ScreenClickListener extends ClickListener {

    public final ChallengeDialog screen;

    public ScreenClickListener(ChallengeDialog screen) {
        super();
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent eventData, float x, float y) {
        ChallengeDialog dialog;
        dialog = this.screen;
        // onShow() runs only when ClickGuard.accepts passes acceptButton; otherwise the click is ignored.
        if ((ClickGuard.accepts(dialog.acceptButton))) {
            // call onShow
            dialog.onShow();
        }
    }
}
