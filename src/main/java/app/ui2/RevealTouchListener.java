/*
 * Toggles an InstructionsPanel open and closed on click, gated by ClickGuard on the owner's panel
 * field. An expanded panel is handed to collapse. A collapsed panel opens only if it has content
 * or a fallback icon. Opening turns the icon 90 degrees over 0.2 seconds, sets expanded, and adds
 * the content, or the fallback icon when content is null.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.actions.RotateByAction;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;

public final class RevealTouchListener extends ClickListener {
    public final InstructionsPanel owner;

    public RevealTouchListener(InstructionsPanel owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        if (ClickGuard.accepts(this.owner.panel)) {

            if (this.owner.expanded) {
                this.owner.collapse();
            } else if (this.owner.content != null || this.owner.fallbackIcon != null) {

                // Rotate the icon around its centre
                final Actor shrinkExpand = this.owner.icon;
                // The origin is moved to the centre so the icon turns in place instead of around
                // its bottom-left corner.
                shrinkExpand.setOriginX(shrinkExpand.getWidth() * 0.5F);
                shrinkExpand.setOriginY(shrinkExpand.getHeight() * 0.5F);

                final RotateByAction effect = (RotateByAction) Pools.obtain(RotateByAction.class);
                effect.setAmount(90F);
                effect.setDuration(0.2F);
                // A null interpolation makes the rotation run linearly over its duration.
                effect.setInterpolation(null);

                shrinkExpand.addAction(effect);

                this.owner.expanded = true;

                if (this.owner.content != null) {

                    this.owner.addActor(this.owner.content);
                } else {

                    if (this.owner.fallbackIcon != null) {

                        this.owner.addActor(this.owner.fallbackIcon);
                    }
                }
            }
        }
    }
}
