/*
 * Shows a reward popup with two AmountPanels side by side and a message, chosen from rewardType's
 * ordinal. Ordinal 2 pairs the full amount with half of it and the half-chips message; ordinal 6
 * pairs it with zero and the full-chips message. Any other ordinal leaves the second amount at
 * zero and the message empty, and logs the warning twice, once in each switch. The dialog sizes
 * the inner panel from its own size minus margins, and the panel places the message along the
 * bottom and splits the space above it at the center line.
 */
package app.ui;

import app.model.AppLogger;
import app.compat.EnumMappings;
import game.service.ProtocolNames;
import util.IntArrays;
import app.ui2.AmountPanel;
import app.jalnerex.Assets;
import app.jalnerex.AppState;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class VideoRewardDialog extends ScoreSheetPanel {

    public final long amount;
    public final int rewardType;
    public final VideoRewardPanel panel;

    public VideoRewardDialog(long amount, int rewardType) {
        super(1, 1);
        this.amount = amount;
        this.rewardType = rewardType;
        // amount and rewardType are assigned first because the panel's constructor reads them from
        // this dialog.
        this.panel = new VideoRewardPanel();
        setOverlay(panel);
        setBonusShown(false);
        setPrimaryShown(false);
        setSecondaryShown(false);
        setMargins(25, 20, 25, 30);
        pack();
    }

    @Override
    public final void layout() {
        super.layout();
        AppLogger.verbose("Layout");
        // Skips sizing while panel is still unassigned, in case layout runs before that point.
        if (panel != null)  {
            float w = getWidth();
            float h = getHeight();
            // s and t are ratios to the preferred 572.85 by 380 size. At that size both are 1, so
            // the panel's height is 380 minus the top and bottom margins minus 10.
            float s = w / 572.85f;
            float t = h / 380f;

            float x = w - marginLeft - marginRight - s * 10.0f;
            panel.setWidth(x);

            float y = h - marginTop - marginBottom - (t * 10.0f);
            panel.setHeight(y);
        }
    }

    @Override
    public final boolean isTopLevel() {
        return true;
    }

    @Override
    public final void onDispose() {}


    @Override
    public final float getPrefWidth() {
        return 572.85f;
    }

    @Override
    public final float getPrefHeight() {
        return 380.0f;
    }


    public final class VideoRewardPanel extends WidgetGroup {
        public AmountPanel rewardDisplay;
        public AmountPanel doubledDisplay;
        public Label messageLabel;

        public VideoRewardPanel() {
            long amount = VideoRewardDialog.this.amount;
            long chips = 0;
            int rewardType = VideoRewardDialog.this.rewardType;
            switch (IntArrays.ordinal(rewardType)) {
                case 2: {
                    // Integer division rounds down, so an amount of 101 shows 50 as the second
                    // figure.
                    chips = amount / 2;
                    break;
                }
                case 6: {
                    break;
                }
                default: {
                    AppLogger.warn("Unhandled video reward type: " + EnumMappings.bonusPolicyName(rewardType));
                    break;
                }
            }

            // Only the first panel is built with the true flag; the second shows chips as computed
            // above.
            this.rewardDisplay = new AmountPanel(amount, true);
            this.doubledDisplay = new AmountPanel(chips, false);
            super.addActor(rewardDisplay);
            super.addActor(doubledDisplay);

            Label.LabelStyle style = new Label.LabelStyle();
            style.font = Assets.font32;
            style.fontColor = Color.WHITE;
            this.messageLabel = new Label("", style);
            messageLabel.setAlignment(1);
            messageLabel.setTouchable(Touchable.disabled);
            messageLabel.setWrap(true);
            super.addActor(messageLabel);

            // The same ordinal selects the message, and the localized text is upper-cased.
            switch (IntArrays.ordinal(rewardType)) {
                case 2: {
                    String text = AppState.localize("SAVED_HALF_CHIPS_MESSAGE");
                    messageLabel.setText(text.toUpperCase());
                    break;
                }
                case 6: {
                    String text = AppState.localize("SAVED_FULL_CHIPS_MESSAGE");
                    messageLabel.setText(text.toUpperCase());
                    break;
                }
                default: {
                    AppLogger.warn("Unhandled video reward type: " + EnumMappings.bonusPolicyName(rewardType));
                    break;
                }
            }
            pack();
        }

        @Override
        public final void layout() {
            AppLogger.verbose("Layout");
            // The message fills the bottom 80*s units at 90% width, and 95% of the rest goes to
            // the two displays; at height 220 that is (220 - 80) * 0.95 = 133.
            float h = getHeight();
            float s = h / 220.0f;

            messageLabel.setWidth(getWidth() * 0.9f);
            messageLabel.setHeight(s * 80.0f);
            ProtocolNames.setOffset(messageLabel.getWidth(), 0.5f, getWidth() * 0.5f, messageLabel);
            messageLabel.setY(0.0f);


            float dispH = h - (messageLabel.getY() + messageLabel.getHeight());

            dispH *= 0.95f;

            // Both displays are hidden together when less than 50 units remain, which happens for
            // panel heights under about 83.
            boolean small = dispH < 50.0f;
            rewardDisplay.setVisible(!small);
            doubledDisplay.setVisible(!small);
            if (small == false) {
                rewardDisplay.setHeight(dispH);
                float w = rewardDisplay.getPrefWidth();
                float h2 = rewardDisplay.getPrefHeight();
                // Width follows the new height at the display's preferred aspect ratio; a
                // preferred 200 by 100 panel given height 133 becomes 266 wide.
                float w2 = rewardDisplay.getHeight() * w / h2;
                rewardDisplay.setWidth(w2);
                // rewardDisplay ends exactly at the horizontal center, and doubledDisplay starts
                // there, so the pair meets in the middle; both are raised by 20*s units.
                rewardDisplay.setX(0.5f * getWidth() - rewardDisplay.getWidth());
                rewardDisplay.setY(0.5f * getHeight() - 0.5f * rewardDisplay.getHeight() + s * 20.0f);

                doubledDisplay.setHeight(dispH);
                float w3 = doubledDisplay.getPrefWidth();
                float h3 = doubledDisplay.getPrefHeight();
                float w4 = doubledDisplay.getHeight() * w3 / h3;
                doubledDisplay.setWidth(w4);
                doubledDisplay.setX(0.5f * getWidth());
                doubledDisplay.setY(0.5f * getHeight() - 0.5f * doubledDisplay.getHeight() + s * 20.0f);
            }
        }

        @Override
        public final float getPrefWidth() {
            return 482.4f;
        }

        @Override
        public final float getPrefHeight() {
            return 220.0f;
        }
    }
}
