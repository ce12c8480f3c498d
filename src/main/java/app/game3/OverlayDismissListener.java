/*
 * Click listener that dismisses the game screen's pending popup, but only when the click guard
 * accepts clicks and that popup is top level.
 */
package app.game3;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import app.ui.BaseDialog;

public final class OverlayDismissListener extends ClickListener {
    public final GameScreen game;

    public OverlayDismissListener(final GameScreen gameScreen) {
        this.game = gameScreen;
    }

    @Override
    public void clicked(final InputEvent event, final float x, final float y) {
        if (ClickGuard.acceptsNow()) {
            final BaseDialog pendingPopup = this.game.pendingPopup;
            if (pendingPopup != null && pendingPopup.isTopLevel()) {
                // The popup is read again from the game screen before it is dismissed, and a null
                // there skips the call.
                if (this.game.pendingPopup != null) {
                    this.game.dismissView(this.game.pendingPopup);
                }
            }
        }
    }
}
