package app.ui2;

import app.input.TouchChecks;
import app.scene.TouchEvent;
import app.sceneutil.TapListener;

public final class SwitchClickListener extends TapListener
{
    public final ToggleSwitch owner;
    
    public SwitchClickListener(final ToggleSwitch owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public final void onClick(final TouchEvent event, final float x, final float y) {
        final ToggleSwitch owner = this.owner;
        if (TouchChecks.isHit(owner.track)) {
            // A tap on the left half of the track turns it on, the right half off, animated; e.g.
            // track width 200, x 60 turns it on.
            owner.setOn(x < owner.track.width * 0.5f, true);
        }
    }
}
