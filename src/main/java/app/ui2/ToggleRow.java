package app.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Click handler for a variant button. When ClickGuard accepts the flag actor, it selects the
 * variant of the button held by the superclass. Otherwise it reselects the current variant.
 */
public final class ToggleRow extends VariantSelector.VariantTooltip {

    public final VariantSelector owner;
    public final Actor flag;
    public ToggleRow(VariantSelector owner, VariantSelector.VariantButton button, Actor flag) {
        super(button);
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if (ClickGuard.accepts(flag)) {
            // super.owner is the superclass's field, which holds the button; it is not this
            // class's VariantSelector owner.
            owner.selectVariant(super.owner.variant);
        }
        else {
            owner.selectVariant(owner.selectedVariant);
        }
    }
}
