/*
 * Shows the GameScreen overlay when the overlay button passes ClickGuard.accepts, which undoes
 * what DeselectClickListener does.
 */
package app.ui2;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ToggleClickListener2 extends ClickListener
{
    public final GameScreen owner;
    
    public ToggleClickListener2(final GameScreen owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        final GameScreen owner = this.owner;
        if (ClickGuard.accepts(owner.overlayButton))
        {
            final Actor overlay = owner.overlay;
            // A hidden overlay is made visible and added back to the screen; one that is already
            // visible is left where it is.
            if (overlay != null && !overlay.isVisible())
            {
                overlay.setVisible(true);
                owner.addActor(overlay);
            }
            // The dismissed flag is cleared and the overlay refreshed on every accepted click,
            // even when the overlay was already showing.
            owner.overlayDismissed = false;
            owner.refreshOverlay();
            
        }
    }
}
