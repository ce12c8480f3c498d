/*
 * Shows a reward popup whose body is one AmountPanel with the amount and a message picked from
 * rewardType. Ordinal 4 gives the tripled-reward text, ordinal 5 the doubled-reward text, and any
 * other ordinal an empty text plus a warning. The dialog sizes the inner panel from its own size,
 * and the panel then stacks the message along the bottom with the amount above it.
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

public final class DoubledRewardDialog extends ScoreSheetPanel {

    public final long amount;
    public final int rewardType;
    public final DoubledRewardPanel panel;

    public DoubledRewardDialog(long amount, int rewardType) {
        super(1, 1);
        this.amount = amount;
        this.rewardType = rewardType;
        // amount and rewardType are assigned first because the panel's constructor reads them from
        // this dialog.
        this.panel = new DoubledRewardPanel();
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
            // the panel's width is 572.85 minus the left and right margins minus 10.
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


    public final class DoubledRewardPanel extends WidgetGroup {
        public AmountPanel rewardDisplay;
        public Label messageLabel;

        public DoubledRewardPanel() {
            long amount = DoubledRewardDialog.this.amount;
            this.rewardDisplay = new AmountPanel(amount, false);
            super.addActor(rewardDisplay);

            Label.LabelStyle style = new Label.LabelStyle();
            style.font = Assets.font32;
            style.fontColor = Color.WHITE;
            this.messageLabel = new Label("", style);
            messageLabel.setAlignment(1);
            messageLabel.setTouchable(Touchable.disabled);
            messageLabel.setWrap(true);
            super.addActor(messageLabel);

            int rewardType = DoubledRewardDialog.this.rewardType;
            // The ordinal of the raw rewardType chooses the message, and the localized text is
            // upper-cased.
            switch (IntArrays.ordinal(rewardType)) {
                case 4: {
                    String text = AppState.localize("YOU_TRIPLED_YOUR_REWARD");
                    messageLabel.setText(text.toUpperCase());
                    break;
                }
                case 5: {
                    String text = AppState.localize("YOU_DOUBLED_YOUR_REWARD");
                    messageLabel.setText(text.toUpperCase());
                    break;
                }
                default: {
                    messageLabel.setText("");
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
            // the amount display; at height 220 that is (220 - 80) * 0.95 = 133.
            float h = getHeight();
            float s = h / 220.0f;

            messageLabel.setWidth(getWidth() * 0.9f);
            messageLabel.setHeight(s * 80.0f);
            ProtocolNames.setOffset(messageLabel.getWidth(), 0.5f, getWidth() * 0.5f, messageLabel);
            messageLabel.setY(0.0f);


            float dispH = h - (messageLabel.getY() + messageLabel.getHeight());

            dispH *= 0.95f;

            // Below 50 units the amount display is hidden rather than shrunk; since it gets about
            // 0.6 of the height, this happens for panel heights under about 83.
            boolean small = dispH < 50.0f;
            rewardDisplay.setVisible(!small);
            if (small == false) {
                rewardDisplay.setHeight(dispH);
                float w = rewardDisplay.getPrefWidth();
                float h2 = rewardDisplay.getPrefHeight();
                // Width follows the new height at the display's preferred aspect ratio; for a
                // preferred 200 by 100 display given height 133, the width becomes 266.
                float w2 = rewardDisplay.getHeight() * w / h2;
                rewardDisplay.setWidth(w2);
                rewardDisplay.setX(0.5f * getWidth() - 0.5f * rewardDisplay.getWidth());
                // The display is centered both ways, then raised by 20*s units.
                rewardDisplay.setY(0.5f * getHeight() - 0.5f * rewardDisplay.getHeight() + s * 20.0f);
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
