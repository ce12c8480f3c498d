package app.ui2;

import app.input.TouchChecks;
import app.scene.TouchEvent;
import app.sceneutil.TapListener;

public final class ConfirmClickListener extends TapListener
{
    public final ChallengeWidget owner;
    
    public ConfirmClickListener(final ChallengeWidget owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final TouchEvent event, final float x, final float y) {
        final ChallengeWidget owner = this.owner;
        // Responds with 2 only when the click hit the confirm button itself.
        if (TouchChecks.isHit(owner.confirmButton)) {
            ChallengeWidget.respond(owner, 2);
        }
    }
}
