/*
 * Reward-multiplier popup built on ScoreSheetPanel, with its bonus, primary and secondary buttons
 * and icon hidden and a RewardPanel overlay in their place. The dialog is 572.85 by 460 at
 * preferred size, and its layout stretches the panel into the area left after the margins.
 * RewardPanel shows two title lines, a coin AmountPanel for rewardId, two message lines, a
 * NO_THANKS button and a RewardCloseAction, with texts chosen once from rewardType in the panel
 * constructor.
 */
package app.ui;

import app.compat.EnumMappings;
import app.model.AppLogger;
import app.ui2.AmountPanel;
import util.IntArrays;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class VideoRewardDialog2 extends ScoreSheetPanel {
    public final VideoRewardDialog2.RewardPanel rewardPanel;
    public final long rewardId;
    public final int rewardType;

    /**
     * super.layout runs first; the null check covers a layout pass while rewardPanel is still
     * unassigned.
     */
    @Override
    public final void layout() {
        super.layout();
        AppLogger.verbose("Layout");
        if (this.rewardPanel != null) {
            float width = this.getWidth();
            float height = this.getHeight();
            // At the preferred 572.85 by 460 both extra gaps are exactly 10, and they grow in
            // proportion with the dialog, e.g. 20 at double size.
            float sideMargin = width / 572.85F * 10.0F;
            this.rewardPanel.setWidth(width - this.marginLeft - this.marginRight - sideMargin);
            float verticalMargin = height / 460.0F * 10.0F;
            this.rewardPanel.setHeight(height - this.marginTop - this.marginBottom - verticalMargin);
        }

    }

    public VideoRewardDialog2(long rewardId, int rewardType) {
        super(1, 1);
        this.rewardId = rewardId;
        this.rewardType = rewardType;
        // Built after rewardId and rewardType are set, since the panel constructor reads both.
        this.rewardPanel = new VideoRewardDialog2.RewardPanel();
        this.setOverlay(this.rewardPanel);
        this.setBonusShown(false);
        this.setPrimaryShown(false);
        this.setSecondaryShown(false);
        this.setIconShown(false);
        this.setMargins(25.0F, 20.0F, 25.0F, 30.0F);
        this.pack();
    }

    @Override
    public final float getPrefHeight() {
        return 460.0F;
    }

    @Override
    public final float getPrefWidth() {
        return 572.85F;
    }

    /**
     * Neither this constructor nor RewardPanel registers a language listener, so there is nothing
     * to remove here.
     */
    @Override
    public final void onDispose() {
    }

    /**
     * Always false here, replacing BaseDialog's instanceof check.
     */
    @Override
    public final boolean isTopLevel() {
        return false;
    }

    public final class RewardPanel extends WidgetGroup {
        public final VideoRewardDialog2 dialog = VideoRewardDialog2.this;
        /**
         * Two fixed slots; layout and the constructor index 0 and 1 directly.
         */
        public Label[] titleLabels = new Label[2];
        public AmountPanel coinIcon;
        public Label[] messageLabels;
        /**
         * Carries the NO_THANKS text and a ButtonClickListener.
         */
        public TextButton watchVideoButton;
        /**
         * Second button; its multiplierLabel shows the watch-video text and its onExit closes the
         * dialog.
         */
        public RewardCloseAction closeButton;

        /**
         * Buttons stay 190 by 90 at any size while labels, gaps and margins scale. At the
         * preferred 482.4 by 420: scaleY is 1, buttons span y 10 to 100, message labels sit at y
         * 110 and 140, titles at 380 and 350, leaving 180 free, so the coin shows 180 high at y
         * 170.
         */
        @Override
        public final void layout() {
            AppLogger.verbose("Layout");
            float width = this.getWidth();
            float scaleY = this.getHeight() / 420.0F;
            // Half the gap between the buttons: 2 at preferred width, each button set that far
            // from the center.
            float buttonGap = width / 482.4F * 2.0F;
            float labelWidth = 0.8F * width;
            float labelHeight = 30.0F * scaleY;
            float labelX = width * 0.5F - labelWidth * 0.5F;
            this.watchVideoButton.setWidth(190.0F);
            this.watchVideoButton.setHeight(90.0F);
            float margin = scaleY * 10.0F;
            this.watchVideoButton.setY(margin);
            this.watchVideoButton.setX(this.getWidth() * 0.5F - this.watchVideoButton.getWidth() - buttonGap);
            this.closeButton.setWidth(190.0F);
            this.closeButton.setHeight(90.0F);
            this.closeButton.setX(this.getWidth() * 0.5F + buttonGap);
            this.closeButton.setY(this.watchVideoButton.getY());
            Label[] labels = this.titleLabels;
            int count = labels.length;

            Label label;
            for (int index = 0; index < count; ++index) {
                label = labels[index];
                label.setWidth(labelWidth);
                label.setHeight(labelHeight);
                label.setX(labelX);
            }

            this.titleLabels[0].setY(this.getHeight() - this.titleLabels[0].getHeight() - margin);
            this.titleLabels[1].setY(this.titleLabels[0].getY() - this.titleLabels[1].getHeight());
            labels = this.messageLabels;
            count = labels.length;

            for (int index = 0; index < count; ++index) {
                label = labels[index];
                label.setWidth(labelWidth);
                label.setHeight(labelHeight);
                label.setX(labelX);
            }

            this.messageLabels[1].setY(this.closeButton.getY() + this.closeButton.getHeight() + margin);
            this.messageLabels[0].setY(this.messageLabels[1].getY() + this.messageLabels[1].getHeight());
            float titleBottom = this.titleLabels[1].getY();
            label = this.messageLabels[0];
            float freeHeight = titleBottom - (label.getY() + label.getHeight());
            // The coin icon only shows when there is room between the label groups
            boolean showCoin;
            // At height 200 the free band is only about 38.6 (titles bottom 166.7, messages top
            // 128.1), so the coin hides.
            if (freeHeight >= 50.0F) {
                showCoin = true;
            } else {
                showCoin = false;
            }

            this.coinIcon.setVisible(showCoin);
            if (showCoin) {
                this.coinIcon.setHeight(freeHeight);
                float baseWidth = this.coinIcon.getPrefWidth();
                // Width keeps the AmountPanel's preferred aspect ratio at the new height.
                this.coinIcon.setWidth(baseWidth * this.coinIcon.getHeight() / this.coinIcon.getPrefHeight());
                this.coinIcon.setX(this.getWidth() * 0.5F - this.coinIcon.getWidth() * 0.5F);
                this.coinIcon.setY(this.messageLabels[0].getY() + this.messageLabels[0].getHeight());
            }

        }

        @Override
        public final float getPrefWidth() {
            return 482.4F;
        }

        @Override
        public final float getPrefHeight() {
            return 420.0F;
        }

        // Gives RewardCloseAction access to the dialog that owns this panel
        final VideoRewardDialog2 getDialog() {
            return VideoRewardDialog2.this;
        }

        public RewardPanel() {
            // Children are added in draw order: titles, coin, messages, then the two buttons.
            for (int index = 0; index < 2; ++index) {
                this.titleLabels[index] = this.createLabel();
                this.addActor(this.titleLabels[index]);
            }

            // The coin display is built for this dialog's rewardId.
            this.addActor(this.coinIcon = new AmountPanel(VideoRewardDialog2.this.rewardId, false));
            this.messageLabels = new Label[2];

            for (int index = 0; index < 2; ++index) {
                this.messageLabels[index] = this.createLabel();
                this.addActor(this.messageLabels[index]);
            }

            // Nine-patch borders left 20, right 27, top 22, bottom 26 stay fixed while the button
            // stretches.
            NinePatch buttonPatch = new NinePatch(Assets.popupGreenButton, 20, 27, 22, 26);
            NinePatchDrawable buttonDrawable = new NinePatchDrawable(buttonPatch);
            TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
            buttonStyle.font = Assets.font24;
            buttonStyle.fontColor = Color.WHITE;
            buttonStyle.disabledFontColor = Color.GRAY;
            buttonStyle.up = buttonDrawable;
            // One drawable for all states, tinted light, mid and dark for over, down and disabled.
            buttonStyle.over = buttonDrawable.tint(UiHelper.colorLight);
            buttonStyle.down = buttonDrawable.tint(UiHelper.colorMid);
            buttonStyle.disabled = buttonDrawable.tint(UiHelper.colorDark);
            UiHelper.setLabelStyleSize(buttonStyle, 4.0F, 3.0F);
            this.watchVideoButton = new TextButton("", buttonStyle);
            this.watchVideoButton.getLabel().setWrap(true);
            this.watchVideoButton.addListener(new ButtonClickListener(this));
            this.addActor(this.watchVideoButton);
            this.addActor(this.closeButton = new RewardCloseAction(this));
            // rewardType is mapped through IntArrays.ordinal: 4 selects the triple-reward texts
            // with top messages, 5 the double-reward texts with empty titles, and any other value
            // blanks every text and logs a warning.
            switch (IntArrays.ordinal(VideoRewardDialog2.this.rewardType)) {
            case 4:
                this.titleLabels[0].setText(AppState.localize("FIRST_DAILY_WIN_TOP_MESSAGE_TOP"));
                this.titleLabels[1].setText(AppState.localize("FIRST_DAILY_WIN_TOP_MESSAGE_BOTTOM").toUpperCase());
                this.messageLabels[0].setText(AppState.localize("WOULD_YOU_LIKE_TO").toUpperCase());
                this.messageLabels[1].setText(AppState.localize("TRIPLE_YOUR_REWARD").toUpperCase());
                this.closeButton.setRewardText(AppState.localize("MULTIPLY_REWARD_3X").toUpperCase());
                this.closeButton.valueLabel.setText(AppState.localize("MULTIPLY_REWARD_REWARD").toUpperCase());
                break;
            case 5:
                this.titleLabels[0].setText("");
                this.titleLabels[1].setText("");
                this.messageLabels[0].setText(AppState.localize("WOULD_YOU_LIKE_TO").toUpperCase());
                this.messageLabels[1].setText(AppState.localize("DOUBLE_YOUR_REWARD").toUpperCase());
                this.closeButton.setRewardText(AppState.localize("MULTIPLY_REWARD_2X").toUpperCase());
                this.closeButton.valueLabel.setText(AppState.localize("MULTIPLY_REWARD_REWARD").toUpperCase());
                break;
            default:
                this.titleLabels[0].setText("");
                this.titleLabels[1].setText("");
                this.messageLabels[0].setText("");
                this.messageLabels[1].setText("");
                this.closeButton.setRewardText("");
                this.closeButton.valueLabel.setText("");
                AppLogger.warn("Unhandled video reward type: ".concat(EnumMappings.bonusPolicyName(VideoRewardDialog2.this.rewardType)));
            }

            // Set after the switch, so both button captions appear for every reward type,
            // including unhandled ones.
            this.watchVideoButton.setText(AppState.localize("NO_THANKS").toUpperCase());
            this.closeButton.multiplierLabel.setText(AppState.localize("MULTIPLY_REWARD_WATCH_VIDEO").toUpperCase());
            // pack sizes the panel to its fixed 482.4 by 420 preferred size.
            this.pack();
        }

        /**
         * Centered white single-line label in the large font; touch is disabled so it never
         * receives input events.
         */
        public final Label createLabel() {
            Label.LabelStyle style = new Label.LabelStyle();
            style.font = Assets.font32;
            style.fontColor = Color.WHITE;
            Label label = new Label("", style);
            label.setAlignment(1);
            label.setTouchable(Touchable.disabled);
            label.setWrap(false);
            return label;
        }
    }
}
