package app.ui2;

import app.input.TouchChecks;
import app.scene.LoadingOverlayState;
import app.scene.TouchEvent;
import app.sceneutil.TapListener;
import app.screens.ActiveGameScreen;

public final class ToggleClickListener2 extends TapListener
{
    public final GameScreen owner;
    
    public ToggleClickListener2(final ActiveGameScreen owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final TouchEvent event, final float x, final float y) {
        final GameScreen owner = this.owner;
        if (TouchChecks.isHit(owner.overlayButton))
        {
            final LoadingOverlayState overlay = owner.overlay;
            // Adds the overlay only if it exists and is hidden, so it is never added twice.
            if (overlay != null && !overlay.visible)
            {
                overlay.visible = true;
                owner.addActor(overlay);
            }
            // The dismissed flag clears and refresh runs on every hit, even when already visible.
            owner.overlayDismissed = false;
            owner.refreshOverlay();
            
        }
    }
}
