/*
 * Turns a ToggleSwitch on or off, with animation, from a click on its track that
 * ClickGuard.accepts.
 */
package app.ui2;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class SwitchClickListener extends ClickListener
{
    public final ToggleSwitch owner;
    
    public SwitchClickListener(final ToggleSwitch owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        final ToggleSwitch owner = this.owner;
        if (ClickGuard.accepts(owner.track)) {
            // x is in the track's coordinates: on a 178-wide track, x 50 switches on and x 120
            // switches off. Clicking the side that is already active does nothing, because setOn
            // returns early.
            owner.setOn(x < owner.track.getWidth() * 0.5f, true);
        }
    }
}
