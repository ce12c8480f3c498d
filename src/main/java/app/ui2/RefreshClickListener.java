/*
 * Click handler that closes a RewardMultiplierScreen by calling its onExit. The click is gated on
 * ClickGuard.accepts for the screen's panel, and the click position is never looked at.
 */
package app.ui2;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class RefreshClickListener extends ClickListener
{
    public final RewardMultiplierScreen owner;
    
    public RefreshClickListener(final RewardMultiplierScreen owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        final RewardMultiplierScreen owner = this.owner;
        // Exits only when the panel itself was hit.
        if (ClickGuard.accepts(owner.panel)) {
            owner.onExit();
        }
    }
}
