/*
 * Listener bound to one ScoreSheetPanel that checks the panel's secondary button; the panel's two
 * change hooks are refreshed only after ClickGuard approves that button, and a rejected click does
 * nothing.
 */
package app.ui;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ReloadClickListener extends ClickListener {
    public final ScoreSheetPanel dialog;

    public ReloadClickListener(final ScoreSheetPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        final ScoreSheetPanel dialog = this.dialog;
        // Only when ClickGuard.accepts passes the secondary button: runs onPlayerChanged, then
        // onRoundChanged, in that order.
        if (ClickGuard.accepts(dialog.secondaryButton)) {
            dialog.onPlayerChanged();
            dialog.onRoundChanged();
        }
    }
}
