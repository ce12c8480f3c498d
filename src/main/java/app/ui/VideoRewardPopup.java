/*
 * Builds a panel that offers to save lost chips by watching a video. The standard panel parts are
 * hidden, and an inner content group supplies a title, the chip amount, two message lines, a
 * dismiss button and a watch button. The outer layout sizes the content to the panel minus its
 * margins. The content's own layout then places every widget using scale factors against a 482.4
 * by 420 reference. The reward type picks which localized texts fill the second message line and
 * the watch button.
 */
package app.ui;

import app.compat.EnumMappings;
import app.model.AppLogger;
import app.ui2.AmountPanel;
import app.ui2.RewardMultiplierScreen;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import util.IntArrays;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Dialog offering to save lost chips by watching a video, or to dismiss it.
 */
public class VideoRewardPopup extends ScoreSheetPanel {

    public final long amount;
    public final int rewardType;
    public final VideoRewardContent content;

    /**
     * @param amount the chip amount shown in the dialog
     * @param rewardType the video reward type
     */
    public VideoRewardPopup(long amount, int rewardType) {
        super(1, 1);
        this.amount = amount;
        this.rewardType = rewardType;

        // amount and rewardType are assigned above this line, and the inner constructor reads
        // both, so this line must stay after them.
        content = new VideoRewardContent();
        this.setOverlay(content);

        // Hide all standard panel elements — content handles display
        setIconShown(false);
        setSecondaryShown(false);
        setPrimaryShown(false);
        setBonusShown(false);
        setMargins(25.0f, 20.0f, 25.0f, 30.0f);
        // Packing after the standard parts are hidden sizes the panel to its preferred 572.85 by
        // 460.
        pack();
    }

    // -----------------------------------------------------------------------
    // ScoreSheetPanel overrides
    // -----------------------------------------------------------------------

    @Override
    public final void onDispose() {
        // no-op
    }

    @Override
    public final void layout() {
        super.layout();
        AppLogger.verbose("Layout");
        // Content size is the panel size minus the margins, minus a further 10 units scaled by
        // width and by height. At the preferred 572.85 by 460 size both scales are 1, so exactly
        // 10 more units come off each axis.
        if (content != null) {
            float baseW = 572.85f;
            float baseH = 460.0f;
            float scaleH = getHeight() / baseH;
            float contentW = getWidth() - marginLeft - marginRight - (getWidth() / baseW) * 10.0f;
            float contentH = getHeight() - marginTop - marginBottom - scaleH * 10.0f;
            content.setWidth(contentW);
            content.setHeight(contentH);
        }
    }

    @Override
    public final float getPrefWidth() {
        return 572.85f;
    }

    @Override
    public final float getPrefHeight() {
        return 460.0f;
    }

    @Override
    public final boolean isTopLevel() {
        return false;
    }

    /**
     * Inner class containing the popup's visual layout and interactive widgets.
     */
    public final class VideoRewardContent extends WidgetGroup {
        /**
         * Same object that getPopup returns, kept as a field for direct access.
         */
        public final VideoRewardPopup popup = VideoRewardPopup.this;

        public Label titleLabel;
        public AmountPanel coinIcon;
        public Label[] buttonLabels;
        public TextButton noThanksButton;
        public VideoRewardButton watchButton;

        public VideoRewardContent() {
            super();

            // --- Title label ---
            titleLabel = createLabel();
            addActor(titleLabel);

            // --- Chip amount panel ---
            coinIcon = new AmountPanel(amount, false);
            addActor(coinIcon);

            // --- Two message labels ---
            buttonLabels = new Label[2];
            // Element 0 holds the fixed first message line and element 1 the type-dependent second
            // line; layout stacks 0 above 1.
            for (int i = 0; i < 2; i++) {
                buttonLabels[i] = createLabel();
                addActor(buttonLabels[i]);
            }

            // --- "No thanks" dismiss button ---
            NinePatch buttonTabs = new NinePatch(Assets.popupGreenButton, 20, 27, 22, 26);
            NinePatchDrawable buttonStyle = new NinePatchDrawable(buttonTabs);

            TextButton.TextButtonStyle btnStyle = new TextButton.TextButtonStyle();
            btnStyle.font = Assets.font24;
            btnStyle.fontColor = Color.WHITE;
            btnStyle.disabledFontColor = Color.GRAY;
            btnStyle.up = buttonStyle;
            btnStyle.over = buttonStyle.tint(UiHelper.colorLight);
            btnStyle.down = buttonStyle.tint(UiHelper.colorMid);
            btnStyle.disabled = buttonStyle.tint(UiHelper.colorDark);
            UiHelper.setLabelStyleSize(btnStyle, 4.0f, 3.0f);

            noThanksButton = new TextButton("", btnStyle);
            noThanksButton.getLabel().setWrap(true);
            noThanksButton.addListener((new NestedCloseListener(this)));
            addActor(noThanksButton);

            // --- Watch video button ---
            watchButton = new VideoRewardButton(this);
            addActor(watchButton);

            // Set text
            noThanksButton.setText((AppState.localize("NO_THANKS").toUpperCase()));
            titleLabel.setText((AppState.localize("SAVE_LOST_CHIPS_TOP_MESSAGE").toUpperCase()));
            buttonLabels[0].setText((AppState.localize("SAVE_LOST_CHIPS_BOTTOM_MESSAGE_TOP").toUpperCase()));

            // The mapped reward type selects the texts: 2 gives the half-save lines and 6 the
            // full-save lines. Any other value blanks the second line and the reward text and logs
            // a warning with the policy name.
            int type = IntArrays.ordinal(rewardType);
            if (type != 2) {
                if (type != 6) {
                    buttonLabels[1].setText("");
                    watchButton.setRewardText("");
                    AppLogger.warn(new StringBuilder().append("Unhandled video reward type: ").append(EnumMappings.bonusPolicyName(rewardType)).toString());
                } else {
                    buttonLabels[1].setText((AppState.localize("SAVE_FULL_CHIPS_BOTTOM_MESSAGE_BOTTOM").toUpperCase()));
                    watchButton.setRewardText((AppState.localize("SAVE_FULL_CHIPS_BUTTON_MESSAGE_TOP").toUpperCase()));
                }
            } else {
                buttonLabels[1].setText((AppState.localize("SAVE_HALF_CHIPS_BOTTOM_MESSAGE_BOTTOM").toUpperCase()));
                watchButton.setRewardText((AppState.localize("SAVE_HALF_CHIPS_BUTTON_MESSAGE_TOP").toUpperCase()));
            }
            RewardMultiplierScreen rw = watchButton;
            String s = AppState.localize("SAVE_LOST_CHIPS_BUTTON_MESSAGE_BOTTOM").toUpperCase();
            rw.valueLabel.setText(s);
            watchButton.multiplierLabel.setText((AppState.localize("MULTIPLY_REWARD_WATCH_VIDEO").toUpperCase()));

            // Sizes the group to its 482.4 by 420 preferred size until the outer layout resizes
            // it.
            pack();
        }

        /** The dialog this content belongs to. */
        public VideoRewardPopup getPopup() {
            return VideoRewardPopup.this;
        }

        // ---------------------------------------------------------------
        // Layout
        // ---------------------------------------------------------------

        @Override
        public final void layout() {
            AppLogger.verbose("Layout");

            float baseW = 482.4f;
            float baseH = 420.0f;
            // Scale factors against the preferred size; at the preferred size both are 1, the case
            // used in the numbers traced below.
            float scaleW = getWidth() / baseW;
            float scaleH = getHeight() / baseH;

            // --- No thanks button: bottom, left of centre ---
            float dismissH = 30.0f * scaleH;
            float midX = getWidth() * 0.5f;
            float dismissW = 0.8f * getWidth();
            float dismissX = midX - dismissW * 0.5f;
            // Both buttons keep a fixed 190 by 90 size whatever the scale; only their gap and
            // bottom offset scale.
            noThanksButton.setWidth(190.0f);
            noThanksButton.setHeight(90.0f);
            noThanksButton.setY(10.0f * scaleH);
            // The dismiss button's right edge sits 2 scaled units left of centre and the watch
            // button's left edge 2 units right of it, a 4 unit gap at scale 1. At width 482.4 the
            // dismiss button starts at 49.2.
            noThanksButton.setX(getWidth() * 0.5f - noThanksButton.getWidth() - 2.0f * scaleW);

            // --- Watch button: right of centre, same row ---
            watchButton.setWidth(190.0f);
            watchButton.setHeight(90.0f);
            watchButton.setX(getWidth() * 0.5f + 2.0f * scaleW);
            watchButton.setY(noThanksButton.getY());

            // --- Title label: top ---
            titleLabel.setWidth(dismissW);
            titleLabel.setHeight(dismissH);
            titleLabel.setX(dismissX);
            // The title is 80 percent wide, centred and 30 scaled units tall, with its top 16
            // units below the group's top; at scale 1 it spans 374 to 404.
            titleLabel.setY(getHeight() - titleLabel.getHeight() - scaleH * 16.0f);

            // --- Message labels: stacked above the buttons ---
            Label[] buttonLabels = this.buttonLabels;
            int count = buttonLabels.length;
            for (int i = 0; i < count; i++) {
                Label label = buttonLabels[i];
                label.setWidth(dismissW);
                label.setHeight(dismissH);
                label.setX(dismissX);
            }
            buttonLabels[1].setY(watchButton.getY() + watchButton.getHeight() + 10.0f * scaleH);
            buttonLabels[0].setY(buttonLabels[1].getY() + buttonLabels[1].getHeight());

            // --- Chip amount panel: between the labels and the title, if there is room ---
            float gapBelowDismiss = this.titleLabel.getY() - (buttonLabels[0].getY() + buttonLabels[0].getHeight());
            boolean hasSpace = gapBelowDismiss >= 50.0f;
            coinIcon.setVisible(hasSpace);
            if (hasSpace) {
                coinIcon.setHeight(gapBelowDismiss);
                float iconW = coinIcon.getPrefWidth();
                float iconH = coinIcon.getPrefHeight();
                coinIcon.setWidth(iconW * coinIcon.getHeight() / iconH);
                coinIcon.setX(getWidth() * 0.5f - coinIcon.getWidth() * 0.5f);
                Label labelBelow = buttonLabels[0];
                coinIcon.setY(labelBelow.getY() + labelBelow.getHeight());
            }
        }

        @Override
        public final float getPrefWidth() {
            return 482.4f;
        }

        @Override
        public final float getPrefHeight() {
            return 420.0f;
        }

        // ---------------------------------------------------------------
        // Helper: create a label with standard style
        // ---------------------------------------------------------------

        public final Label createLabel() {
            // Each label gets its own style object, and every label ignores touches and does not
            // wrap.
            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = Assets.font32;
            labelStyle.fontColor = Color.WHITE;

            Label label = new Label("", labelStyle);
            label.setAlignment(1);
            label.setTouchable(Touchable.disabled);
            label.setWrap(false);
            return label;
        }
    }
}
