package app.ui2;

import app.overlay.InputEvent;
import app.util.Codec;
import app.widgets.Actor;

public final class ToggleRow extends VariantSelector.VariantTooltip {

    public final VariantSelector owner;
    public final Actor flag;
    public ToggleRow(VariantSelector owner, VariantSelector.VariantButton button, Actor flag) {
        super(button);
        this.owner = owner;
        this.flag = flag;
    }

    /**
     * A checked flag selects this button's variant; otherwise the current variant is selected
     * again, so the choice stays unchanged.
     */
    @Override
    public void onClick(InputEvent event, float x, float y) {
        if (Codec.isChecked(flag)) {
            owner.selectVariant(button.variant);
        }
        else {
            owner.selectVariant(owner.selectedVariant);
        }
    }
}
