package app.ui2;

import app.input.TouchChecks;
import app.scene.LoadingOverlayState;
import app.scene.TouchEvent;
import app.sceneutil.TapListener;
import app.widgets.IconButton;

public final class DeselectClickListener extends TapListener {
        public final ResultsLayout owner;
        
        public DeselectClickListener(final ToolbarActor owner) {
            super();
            this.owner = owner;
        }
        
        @Override
        public final void onClick(final TouchEvent event, final float x, final float y) {
            final ResultsLayout owner = this.owner;
            final IconButton deselectHandle = owner.deselectButton;
            // Acts only when the deselect button exists and was hit.
            if (deselectHandle == null || !TouchChecks.isHit(deselectHandle)) {
                return;
            }
            // The constructor only takes a ToolbarActor, so this cast holds.
            final GameScreen screen = ((ToolbarActor) owner).owner;
            final LoadingOverlayState m = screen.overlay;
            // Only a visible overlay is hidden and removed; otherwise nothing changes.
            if (m != null && m.visible) {
                m.visible = false;
                screen.removeActor(m);
            }
        }
    }
