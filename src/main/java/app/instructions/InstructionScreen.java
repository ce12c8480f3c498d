package app.instructions;

import e2.s_2;

import v1.j_2;

import w1.x_2;

import app.jalnerex.Assets;

import game.service.ProtocolNames;

/**
 * Base for instruction pages. A subclass must set contentHeight in its layout, because c() reports
 * only that value.
 */
public abstract class InstructionScreen extends s_2 {
    public float contentHeight;

    // Centers the actor vertically on the reference actor when the reference is taller, otherwise aligns their tops
    public static void alignAfter(e2.g_2 actor, e2.e referenceActor) {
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

    public static e2.g_2.a_2 createTextStyle() {
        final e2.g_2.a_2 style = new e2.g_2.a_2();
        style.a = Assets.labelFont;
        style.b = v1.a_2.e;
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

    public final e2.g_2 addTextLabel(e2.g_2.a_2 style, boolean wrapText, int align) {
        final e2.g_2 textLabel = new e2.g_2("", style);
        textLabel.U(wrapText);
        textLabel.Q(align);

        textLabel.f = 2;
        N(textLabel);
        return textLabel;
    }

    public final e2.e addImage(j_2 region) {
        final e2.e image = new e2.e(region);
        image.f = 2;
        N(image);
        return image;
    }

    public final e2.e addSprite(x_2 sprite) {
        final e2.e image = new e2.e(sprite);
        image.f = 2;
        N(image);
        return image;
    }

    public final float placeRightAligned(e2.g_2 actor, float previousY, boolean fullSpacing) {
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
