/*
 * Handles clicks on a ChallengeWidget's action button. A click counts only when ClickGuard.accepts
 * passes for that button, and then ChallengeWidget.handleAction runs with the owning widget.
 */
package app.ui2;

import inputstate.ClickGuard;
import app.model.AppLogger;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ActionClickListener extends ClickListener
{
    public final ChallengeWidget owner;
    
    public ActionClickListener(final ChallengeWidget owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        final ChallengeWidget owner = this.owner;
        // The guard reads owner.actionButton when the click arrives, so it checks whatever button
        // the owner holds at that moment rather than the event target.
        if (ClickGuard.accepts(owner.actionButton)) {
            AppLogger.debug("Action clicked");
            ChallengeWidget.handleAction(owner);
        }
    }
}
