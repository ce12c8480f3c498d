/*
 * Base for the instruction pages: a scene2d WidgetGroup whose subclasses create labels and images
 * through the add methods, each of which disables input on the actor and adds it as a child.
 * Subclasses then position those actors in layout. getPrefHeight returns contentHeight, so each
 * layout must set it, while the preferred width is fixed at 603.
 */
package app.instructions;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.jalnerex.Assets;

import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public abstract class InstructionScreen extends WidgetGroup {
    /**
     * contentHeight stays 0 until a subclass layout assigns it.
     */
    public float contentHeight;

    // Centers the actor vertically on the reference actor when the reference is taller, otherwise aligns their tops
    public static void alignAfter(Label actor, Image referenceActor) {
        // The locals named width and referenceWidth hold heights, and referenceX holds the
        // reference's y. For example, with a reference at y 50 and height 100 and a label of
        // height 40: offset = 110, diff = 60, so the label goes to 80 and spans 80 to 120,
        // centered in 50 to 150. A label of height 120 gets y 30, so its top meets 150.
        final float width = actor.getHeight();
        final float referenceWidth = referenceActor.getHeight();
        final float referenceX = referenceActor.getY();

        float offset = referenceX + referenceWidth - width;
        final float diff = referenceWidth - width;
        if (diff > 0) {
            offset -= diff / 2;
        }
        actor.setY(offset);
    }

    public static Label.LabelStyle createTextStyle() {
        // A new style object is returned on every call, so a caller can change its own copy
        // without touching other labels.
        final Label.LabelStyle style = new Label.LabelStyle();
        style.font = Assets.font24;
        style.fontColor = Color.WHITE;
        return style;
    }

    public abstract void loadTexts();

    @Override
    public final float getPrefHeight() {
        return contentHeight;
    }

    @Override
    public final float getPrefWidth() {
        return 603;
    }

    public final Label addTextLabel(Label.LabelStyle style, boolean wrapText, int align) {
        final Label textLabel = new Label("", style);
        textLabel.setWrap(wrapText);
        textLabel.setAlignment(align);

        // With touch disabled, input hit-testing skips the label, and the same holds for the
        // images below.
        textLabel.setTouchable(Touchable.disabled);
        addActor(textLabel);
        return textLabel;
    }

    public final Image addImage(Texture region) {
        final Image image = new Image(region);
        image.setTouchable(Touchable.disabled);
        addActor(image);
        return image;
    }

    public final Image addSprite(TextureRegion sprite) {
        final Image image = new Image(sprite);
        image.setTouchable(Touchable.disabled);
        addActor(image);
        return image;
    }

    /**
     * The label takes the group's full width and its preferred height for that width, before
     * ProtocolNames.setOffset is applied.
     */
    public final float placeRightAligned(Label actor, float previousY, boolean fullSpacing) {
        actor.setWidth(getWidth());
        actor.setHeight(actor.getPrefHeight());
        ProtocolNames.setOffset(actor.getWidth(), 0.5f, getWidth() * 0.5f, actor);
        previousY -= actor.getHeight();
        // The cursor drops by the label's height plus 30 when fullSpacing is true, or 4 when
        // false. The label's bottom is placed there and returned as the new cursor.
        previousY -= fullSpacing ? 30f : 4f;
        actor.setY(previousY);
        return actor.getY();
    }
}
