package app.ui2;

import app.effects.RotateEffect;
import app.pool.ObjectPools;
import app.scene.Element;
import app.scene.TouchEvent;
import app.uikit.ClickListener;
import app.util.Codec;

public final class RevealTouchListener extends ClickListener {
    public final InstructionsPanel owner;

    public RevealTouchListener(InstructionsPanel owner) {
        super();

        this.owner = owner;
    }

    @Override
    public final void onClicked(TouchEvent event, float x, float y) {
        // Collapses when already expanded; expands only if there is content or a fallback icon.
        if (Codec.isClickable(this.owner.panel)) {

            if (this.owner.expanded) {
                this.owner.collapse();
            } else if (this.owner.content != null || this.owner.fallbackIcon != null) {

                // Rotate the icon around its centre
                final Element shrinkExpand = this.owner.icon;
                shrinkExpand.originX = shrinkExpand.width * 0.5F;
                shrinkExpand.originY = shrinkExpand.height * 0.5F;

                // The effect comes from a pool and turns the icon 90 degrees over 0.2 seconds.
                final RotateEffect effect = (RotateEffect) ObjectPools.obtain(RotateEffect.class);
                effect.amount = 90F;
                effect.duration = 0.2F;
                effect.interpolation = null;

                shrinkExpand.runEffect(effect);

                // Marked expanded before a child is added, so the next click collapses it.
                this.owner.expanded = true;

                // content takes precedence; fallbackIcon is added only when content is null.
                if (this.owner.content != null) {

                    this.owner.addChild(this.owner.content);
                } else {

                    if (this.owner.fallbackIcon != null) {

                        this.owner.addChild(this.owner.fallbackIcon);
                    }
                }
            }
        }
    }
}
