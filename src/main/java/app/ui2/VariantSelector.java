/*
 * Row of image buttons, one each for Standard, Maxi and American rules, that works as a single
 * choice. The constructor builds the buttons with createVariantButton, measures them, gives each a
 * ToggleRow listener and selects American. selectVariant checks only the chosen button, tells the
 * VariantListeners when the choice changes, and lays the row out again. layout splits the width
 * into equal slots and enlarges the selected button while animating is set.
 */
package app.ui2;

import com.badlogic.gdx.graphics.Color;
import app.rules.Region;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import app.model.AppLogger;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import app.jalnerex.UiHelper;
import java.util.ArrayList;
import java.util.Iterator;

public final class VariantSelector extends WidgetGroup
{
    public static VariantButton createVariantButton(final Region variant) {
        // The texture follows the enum's ordinal, so reordering the Region constants changes which
        // image each variant gets; ordinals past 2 log an error and return null.
        final int ordinal = variant.ordinal();
        final TextureAtlas.AtlasRegion image;
        if (ordinal == 0) {
            image = Assets.jalnerexStandardButton;
        }
        else if (ordinal == 1) {
            image = Assets.jalnerexMaxiButton;
        }
        else if (ordinal == 2) {
            image = Assets.jalnerexAmericanButton;
        }
        else {
            image = null;
        }
        if (image == null) {
            AppLogger.error("No texture for variation: ".concat(String.valueOf(variant)));
            return null;
        }
        final TextureRegionDrawable drawable = new TextureRegionDrawable(image);
        final ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        // Unselected variants are shown greyed out.
        style.up = drawable.tint(new Color(0.5F, 0.5F, 0.5F, 1.0F));
        // The checked state shows the untinted image, so the selected variant appears in full
        // colour among grey ones.
        style.checked = drawable;
        final VariantButton variantButton = new VariantButton();
        variantButton.actor = new ImageButton(style);
        variantButton.variant = variant;
        return variantButton;
    }

    public ArrayList<VariantButton> variantButtons;
    public final ArrayList<VariantListener> variantListeners;
    public Region selectedVariant;
    public boolean animating;
    public float maxWidth;
    public float maxHeight;
    
    public VariantSelector() {
        this.variantListeners = new ArrayList<VariantListener>();
        final ArrayList<VariantButton> oldButtons = this.variantButtons;
        if (oldButtons != null) {
            for (final VariantButton variantButton : oldButtons) {
                this.removeActor(variantButton.actor);
            }
        }
        (this.variantButtons = new ArrayList<VariantButton>()).add(VariantSelector.createVariantButton(Region.Standard));
        this.variantButtons.add(VariantSelector.createVariantButton(Region.Maxi));
        final Region american = Region.American;
        this.variantButtons.add(VariantSelector.createVariantButton(american));
        // Buttons keep the Standard, Maxi, American order, which layout uses from left to right,
        // and each starts unchecked.
        for (final VariantButton variantButton : this.variantButtons) {
            variantButton.actor.setChecked(false);
            this.addActor(variantButton.actor);
        }
        // The preferred size is measured only here; maxWidth and maxHeight change again only if
        // measureVariants is called again.
        this.measureVariants();
        for (final VariantButton variantButton : this.variantButtons) {
            final ImageButton actor = variantButton.actor;
            actor.addListener(new ToggleRow(this, variantButton, actor));
        }
        final boolean loaded = Settings.loaded;
        // No VariantListener is registered yet, so this first selection notifies nobody, but it
        // still checks the American button and lays out.
        this.selectVariant(american);
        this.pack();
    }
    
    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        // The slots are equal: a width of 300 with three buttons gives 100 each, at x 0, 100 and
        // 200.
        final float slotWidth = this.getWidth() / this.variantButtons.size();
        final float slotHeight = this.getHeight();
        float slotX = 0.0f;
        for (final VariantButton variantButton : this.variantButtons) {
            final ImageButton actor = variantButton.actor;
            actor.setPosition(slotX, 0.0f);
            // While animating, the selected button is made 6% larger and shifted left by half its
            // extra width to stay centred. In the middle 100 slot, a width of 106 puts it at x 97;
            // y stays 0, so it grows only upward.
            if (this.animating && variantButton.variant == this.selectedVariant) {
                UiHelper.resizeButton(actor, slotWidth * 1.06F, slotHeight * 1.06F);
                actor.setX(actor.getX() - (actor.getWidth() - slotWidth) * 0.5f);
            }
            else {
                UiHelper.resizeButton(actor, slotWidth, slotHeight);
            }
            slotX += slotWidth;
        }
    }
    
    @Override
    public final float getPrefWidth() {
        return this.maxWidth;
    }
    
    @Override
    public final float getPrefHeight() {
        return this.maxHeight;
    }
    
    public final void measureVariants() {
        this.maxWidth = 0.0f;
        // Preferred width is the widest scaled button times the button count, so widths 90, 100
        // and 95 give 300. The height comes from the second pass, which starts again from 0 and
        // keeps the tallest scaled button.
        for (final VariantButton variantButton : this.variantButtons) {
            final ImageButton actor = variantButton.actor;
            this.maxWidth = Math.max(this.maxWidth, actor.getPrefWidth() * actor.getScaleX());
            this.maxHeight = Math.max(this.maxHeight, actor.getPrefHeight() * actor.getScaleY());
        }
        this.maxWidth *= this.variantButtons.size();
        this.maxHeight = 0.0f;
        for (final VariantButton variantButton2 : this.variantButtons) {
            final ImageButton actor2 = variantButton2.actor;
            this.maxHeight = Math.max(this.maxHeight, actor2.getPrefHeight() * actor2.getScaleY());
        }
    }
    
    public final void setButtonsDisabled(final boolean disabled) {
        final Iterator<VariantButton> iterator = this.variantButtons.iterator();
        while (iterator.hasNext()) {
            iterator.next().actor.setDisabled(disabled);
        }
    }
    
    public final void selectVariant(final Region selectedVariant) {
        // The change test runs before the field is overwritten. Selecting the current variant
        // again still re-checks the buttons and lays out, but notifies no one.
        final boolean b = this.selectedVariant != selectedVariant;
        this.selectedVariant = selectedVariant;
        final Iterator<VariantButton> iterator = this.variantButtons.iterator();
        while (iterator.hasNext()) {
            final VariantButton variantButton = iterator.next();
            variantButton.actor.setChecked(variantButton.variant == selectedVariant);
        }
        if (b) {
            final Iterator<VariantListener> iterator2 = this.variantListeners.iterator();
            while (iterator2.hasNext()) {
                iterator2.next().onVariantSelected(selectedVariant);
            }
        }
        this.layout();
    }
    
    public interface VariantListener
    {
        void onVariantSelected(final Region variant);
    }
    
    /**
     * ClickListener that only stores its VariantButton and adds no click behaviour of its own.
     */
    public static class VariantTooltip extends ClickListener
    {
        public final VariantButton owner;

        public VariantTooltip(final VariantButton owner)
        {
            this.owner = owner;
        }
    }

    /**
     * Pairs a button actor with the variant it selects; selectVariant compares the variant field
     * to decide which button is checked.
     */
    public static final class VariantButton
    {
        public ImageButton actor;
        public Region variant;
    }
}
