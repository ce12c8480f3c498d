/*
 * Panel showing the combination hint: an icon at 90 percent size beside a wrapped, left-aligned
 * localized label. Its preferred size comes entirely from the inner HintLayout. HintLayout's
 * width, padding and offsets depend on sizeClass, where 1 gives a wider layout with more padding.
 */
package app.ui;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class HintPopup extends ScoreSheetPanel {
    public HintLayout content;

    public HintPopup() {
        super(2, 1);
        this.content = new HintLayout();
        setOverlay(content);
        setNotesShown(false);
        setBonusShown(false);
        setPrimaryShown(false);
        setSecondaryShown(false);
        setIconShown(false);
        setMargins(0f, 0f, 0f, 0f);
        pack();
    }

    @Override
    public final float getPrefWidth() {
        // Returns zero while content is still unassigned.
        return content == null ? 0f : content.getPrefWidth();
    }

    @Override
    public final float getPrefHeight() {
        return content == null ? 0f : content.getPrefHeight();
    }

    public final class HintLayout extends WidgetGroup {
        public final Image hintIcon;
        public final Label hintLabel;

        public HintLayout() {
            float offsetX = sizeClass == 1 ? 40f : 0f;
            this.hintIcon = new Image(new TextureRegionDrawable(Assets.combinationHint));
            this.hintIcon.setSize(this.hintIcon.getPrefWidth() * 0.9f, this.hintIcon.getPrefHeight() * 0.9f);
            addActor(this.hintIcon);
            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = Assets.font24;
            labelStyle.fontColor = Color.WHITE;
            this.hintLabel = new Label(AppState.localize("HINT_COMBINATION_HINT"), labelStyle);
            // Alignment 8 is Align.left.
            this.hintLabel.setAlignment(8);
            this.hintLabel.setTouchable(Touchable.disabled);
            this.hintLabel.setWrap(true);
            // The label width is the fixed layout width minus the icon width, 45 units of spacing
            // and, for sizeClass 1, another 40. Its height is then its wrapped preferred height,
            // which getPrefHeight relies on. For example, sizeClass 0 with a 100-unit icon gives
            // 566.82 − 100 − 45 = 421.82.
            this.hintLabel.setWidth(getPrefWidth() - this.hintIcon.getWidth() - 45f - offsetX);
            this.hintLabel.setHeight(this.hintLabel.getPrefHeight());
            addActor(this.hintLabel);
            pack();
        }

        @Override
        public final float getPrefWidth() {
            return sizeClass == 1 ? 596.97003f : 566.82f;
        }

        @Override
        public final float getPrefHeight() {
            int mode = sizeClass;
            // Taller of icon and label, plus 50 of padding for sizeClass 1 or 20 otherwise.
            return mode == 1
                ? Math.max(this.hintIcon.getHeight(), this.hintLabel.getHeight()) + 50f
                : Math.max(this.hintIcon.getHeight(), this.hintLabel.getHeight()) + 20f;
        }

        @Override
        public final void layout() {
            AppLogger.verbose("Layout");
            int mode = sizeClass;
            // The icon is inset 30 for sizeClass 1 or 15 otherwise and centred vertically, and
            // both children shift up 8 for sizeClass 1. The label starts 15 units past the icon's
            // right edge.
            float offsetX = mode == 1 ? 30f : 15f;
            float offsetY = mode == 1 ? 8f : 0f;
            this.hintIcon.setPosition(offsetX, getHeight() * 0.5f - this.hintIcon.getHeight() * 0.5f + offsetY);
            this.hintLabel.setX(this.hintIcon.getX() + this.hintIcon.getWidth() + 15f);
            this.hintLabel.setY(getHeight() * 0.5f - this.hintLabel.getHeight() * 0.5f + offsetY);
        }
    }
}
