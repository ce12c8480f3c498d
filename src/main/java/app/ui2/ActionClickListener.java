package app.ui2;

import app.input.TouchChecks;
import app.model.AppLogger;
import app.scene.TouchEvent;
import app.sceneutil.TapListener;

public final class ActionClickListener extends TapListener
{
    public final ChallengeWidget owner;
    
    public ActionClickListener(final ChallengeWidget owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final TouchEvent event, final float x, final float y) {
        final ChallengeWidget owner = this.owner;
        // Acts only when the action button itself was hit.
        if (TouchChecks.isHit(owner.actionButton)) {
            AppLogger.debug("Action clicked");
            ChallengeWidget.handleAction(owner);
        }
    }
}
