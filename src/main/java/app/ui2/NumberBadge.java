/*
 * Draws a number over a circle or star notification image and hides the badge while the number is
 * zero. The constructor picks the image and font by mode, sets the number with force, and packs to
 * the 52 by 52 preferred size. layout stretches the background over the badge and fits the label
 * to it.
 */
package app.ui2;

import app.model.AppLogger;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class NumberBadge extends WidgetGroup {

    private static final float FONT_SIZE = 52;

    /**
     * Always true here, so a badge showing 0 is hidden.
     */
    public final boolean hideWhenZero;

    public final int mode;

    public Image background;
    public Label label;

    public int number;

    public NumberBadge(int mode) {
        hideWhenZero = true;
        this.mode = mode;

        TextureAtlas.AtlasRegion patchTexture = null;

        // Mode 1 uses the circle and mode 2 uses the star; any other mode leaves the region null.
        switch (mode) {
            case 1:
                patchTexture = Assets.notificationCircle;
                break;
            case 2:
                patchTexture = Assets.notificationStar;
                break;
        }

        background = new Image(new TextureRegionDrawable(patchTexture));
        background.setTouchable(Touchable.disabled);
        addActor(background);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = (mode == 2) ? Assets.font24 : Assets.font18;
        style.fontColor = Color.WHITE;

        label = new Label("", style);
        label.setAlignment(1);
        label.setTouchable(Touchable.disabled);
        addActor(label);

        // force makes this call run even though number already starts at 0, so the label gets its
        // text and the badge starts out hidden.
        setNumber(0, true);

        setTouchable(Touchable.disabled);
        pack();
    }


    @Override
    public final void layout() {
        AppLogger.verbose("Layout");

        background.setPosition(0, 0);
        background.setSize(getWidth(), getHeight());

        if (mode == 2) {
            label.setSize(getWidth() * 0.5f, getHeight() * 0.5f);
            ProtocolNames.setOffset(label.getWidth(), 0.5f, getWidth() * 0.5f, label);

            label.setY(getHeight() * 0.5f - label.getHeight() * 0.45f);
            UiHelper.fitActor(label);
        }
        else {
            // In circle mode the font scales with height against the 52 design size. For example,
            // a 26-high badge gets scale 0.5, and its label is raised 1.5 px.
            float scale = getHeight() / FONT_SIZE;

            label.setPosition(0, scale * 3);
            label.setSize(getWidth(), getHeight());
            // The scale is only set when it changes by more than 0.001, so layout doesn't reset
            // the font on every pass.
            if (Math.abs(label.getFontScaleY() - scale) > 0.001f) {
                label.setFontScale(scale, scale);
            }
        }
    }

    @Override
    public final float getPrefHeight() {
        return FONT_SIZE;
    }

    @Override
    public final float getPrefWidth() {
        return FONT_SIZE;
    }

    public final void setNumber(int number, boolean force) {
        if (this.number != number || force) {
            this.number = number;
            label.setText(String.valueOf(number));
            setVisible((this.number != 0 || !hideWhenZero));
        }
    }

}
