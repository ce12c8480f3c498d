package app.instructions;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.jalnerex.Assets;

import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * Base for instruction pages. A subclass must set contentHeight in its layout, because c() reports
 * only that value.
 */
public abstract class InstructionScreen extends WidgetGroup {
    public float contentHeight;

    // Centers the actor vertically on the reference actor when the reference is taller, otherwise aligns their tops
    public static void alignAfter(Label actor, Image referenceActor) {
        final float width = actor.l_3;
        final float referenceWidth = referenceActor.l_3;
        final float referenceX = referenceActor.j;

        float offset = referenceX + referenceWidth - width;
        final float diff = referenceWidth - width;
        if (diff > 0) {
            offset -= diff / 2;
        }
        actor.I(offset);
    }

    public static Label.LabelStyle createTextStyle() {
        final Label.LabelStyle style = new Label.LabelStyle();
        style.a = Assets.labelFont;
        style.b = Color.WHITE;
        return style;
    }

    public abstract void loadTexts();

    @Override
    public final float c() {
        return contentHeight;
    }

    @Override
    public final float f() {
        // Fixed, whatever the contents.
        return 603;
    }

    public final Label addTextLabel(Label.LabelStyle style, boolean wrapText, int align) {
        final Label textLabel = new Label("", style);
        textLabel.U(wrapText);
        textLabel.Q(align);

        textLabel.f = 2;
        N(textLabel);
        return textLabel;
    }

    public final Image addImage(Texture region) {
        final Image image = new Image(region);
        image.f = 2;
        N(image);
        return image;
    }

    public final Image addSprite(TextureRegion sprite) {
        final Image image = new Image(sprite);
        image.f = 2;
        N(image);
        return image;
    }

    public final float placeRightAligned(Label actor, float previousY, boolean fullSpacing) {
        // Stacks the actor under previousY and returns its new j for chaining. Example: previousY
        // 500, actor l_3 80, fullSpacing false gives I(416).
        actor.G(k);
        actor.A(actor.c());
        ProtocolNames.setOffset(actor.k, 0.5f, k * 0.5f, actor);
        previousY -= actor.l_3;
        previousY -= fullSpacing ? 30f : 4f;
        actor.I(previousY);
        return actor.j;
    }
}
