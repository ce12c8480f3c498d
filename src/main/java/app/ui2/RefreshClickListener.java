package app.ui2;

import app.input.TouchChecks;
import app.scene.TouchEvent;
import app.sceneutil.TapListener;

public final class RefreshClickListener extends TapListener
{
    public final RewardMultiplierScreen owner;
    
    public RefreshClickListener(final RewardMultiplierScreen owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final TouchEvent event, final float x, final float y) {
        final RewardMultiplierScreen owner = this.owner;
        // Exits only when the close button itself was hit.
        if (TouchChecks.isHit(owner.closeButton)) {
            owner.onExit();
        }
    }
}
