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

public final class NumberBadge extends WidgetGroup {

    private static final float FONT_SIZE = 52;

    public final boolean hideWhenZero;

    public final int mode;

    public Image background;
    public Label label;

    public int number;

    /**
     * Mode 1 or 2 picks the background. Mode 2 uses labelFont and centres the label; other modes
     * use badgeFont scaled to l_3.
     */
    public NumberBadge(int mode) {
        hideWhenZero = true;
        this.mode = mode;

        TextureAtlas.AtlasRegion patchTexture = null;

        switch (mode) {
            case 1:
                patchTexture = Assets.numberBadgeBackground1;
                break;
            case 2:
                patchTexture = Assets.numberBadgeBackground2;
                break;
        }

        background = new Image(new TextureRegionDrawable(patchTexture));
        background.f = 2;
        N(background);

        Label.LabelStyle style = new Label.LabelStyle();
        style.a = (mode == 2) ? Assets.labelFont : Assets.badgeFont;
        style.b = Color.WHITE;

        label = new Label("", style);
        label.Q(1);
        label.f = 2;
        N(label);

        // force sets the text and g even though number already starts at 0.
        setNumber(0, true);

        f = 2;
        a0();
    }


    @Override
    public final void Z() {
        AppLogger.verbose("Layout");

        background.B(0, 0);
        background.E(k, l_3);

        if (mode == 2) {
            label.E(k * 0.5f, l_3 * 0.5f);
            ProtocolNames.setOffset(label.k, 0.5f, k * 0.5f, label);

            label.I(l_3 * 0.5f - label.l_3 * 0.45f);
            UiHelper.fitActor(label);
        }
        else {
            // Scale follows l_3 against the 52 font size: l_3 = 26 gives 0.5 and a y offset of
            // 1.5.
            float scale = l_3 / FONT_SIZE;

            label.B(0, scale * 3);
            label.E(k, l_3);
            // R is skipped while H is within 0.001 of the target scale.
            if (Math.abs(label.H - scale) > 0.001f) {
                label.R(scale, scale);
            }
        }
    }

    /**
     * c and f return 52 in every mode.
     */
    @Override
    public final float c() {
        return FONT_SIZE;
    }

    @Override
    public final float f() {
        return FONT_SIZE;
    }

    public final void setNumber(int number, boolean force) {
        if (this.number != number || force) {
            this.number = number;
            label.T(String.valueOf(number));
            // g is cleared for 0, since hideWhenZero is always true.
            g = (this.number != 0 || !hideWhenZero);
        }
    }

}
