/*
 * Email entry dialog built on ScoreSheetPanel with a ResetPasswordPanel as overlay. Typing goes to
 * ButtonStateListener, and onOfferChanged checks the trimmed address and, when it is valid, sends
 * one ValidateEmailRequest through EmailCheckHandler. Two language listeners are registered, one
 * by the panel and one by the dialog, and onDispose removes both.
 */
package app.ui;

import inputstate.ClickGuard;
import app.model.AppLogger;
import requests.ValidateEmailRequest;
import app.ui2.MenuLayout;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class EmailDialog extends ScoreSheetPanel {
    public EmailDialog.ResetPasswordPanel panel;
    public ConfirmListener2 listener;
    public boolean submitted;

    public EmailDialog() {
        super(1, 1);
        this.panel = new EmailDialog.ResetPasswordPanel();
        // The 50-character field limit matches the upper length bound checked in onOfferChanged.
        this.panel.emailInput.scrollList.setMaxLength(50);
        this.setOverlay(this.panel);
        this.listener = new ConfirmListener2(this);
        AppState.dispatcher.addLanguageListener(this.listener);
        this.panel.emailInput.scrollList.setTextFieldListener(new ButtonStateListener(this));
        this.primaryButton.setText(AppState.localize("CONFIRM"));
        // getEmail trims, so a field holding only spaces also starts with the button disabled.
        this.primaryButton.setDisabled(this.getEmail().isEmpty());
        this.pack();
    }

    @Override
    public final void onOfferChanged() {
        // Once submitted is true every later call does nothing; nothing in this class clears it.
        if (!this.submitted) {
            String email = this.getEmail();
            boolean valid = false;
            // Valid means 5 to 50 characters after trimming plus ClickGuard.isValidEmail; for
            // example a 3-character entry fails on length alone and shows the INVALID_EMAIL_FIELD
            // popup.
            if (email.length() >= 5 && email.length() <= 50 && ClickGuard.isValidEmail(email)) {
                valid = true;
            }

            // The field title highlight follows the result of each check.
            this.panel.emailInput.setTitleHighlight(valid);
            if (valid) {
                // Set before the request goes out, so repeated presses cannot send a second
                // request.
                this.submitted = true;
                ValidateEmailRequest request = new ValidateEmailRequest();
                request.emailAddress = this.getEmail();
                new EmailCheckHandler(this, Settings.avatarUrl, this).dispatch(request);
            } else {
                AppState.showPopup(new MessageDialog(AppState.localize("INVALID_EMAIL_FIELD")), this);
            }
        }

    }

    /**
     * Both listeners must be removed: the panel's own and the dialog's.
     */
    @Override
    public final void onDispose() {
        AppState.dispatcher.removeLanguageListener(this.panel.listener);
        this.panel.listener = null;
        AppState.dispatcher.removeLanguageListener(this.listener);
        this.listener = null;
    }

    /**
     * Trimmed text of the email field; every validity check uses this.
     */
    public final String getEmail() {
        return this.panel.emailInput.scrollList.getText().trim();
    }

    /**
     * Overlay content: a wrapped title, a wrapped prompt and the email input, stacked top to
     * bottom.
     */
    public final class ResetPasswordPanel extends WidgetGroup {
        public final Label resetTitleLabel;
        public final Label emailPromptLabel;
        public final MenuLayout emailInput;
        public final float margin;
        public RefreshCallback listener;

        /**
         * With a 460 width the labels get 450 and sit at x 5; the input is fixed at 435 wide at x
         * 0, placed margin below the prompt.
         */
        @Override
        public final void layout() {
            AppLogger.verbose("Layout");
            float titleWidth = this.getWidth() - 10.0F;
            Label title = this.resetTitleLabel;
            title.setWidth(titleWidth);
            title.setHeight(title.getPrefHeight());
            title.setX(0.5F * this.getWidth() - title.getWidth() * 0.5F);
            title.setY(this.getHeight() - title.getHeight());
            float promptWidth = this.getWidth() - 10.0F;
            Label prompt = this.emailPromptLabel;
            prompt.setWidth(promptWidth);
            prompt.setHeight(prompt.getPrefHeight());
            prompt.setX(0.5F * this.getWidth() - prompt.getWidth() * 0.5F);
            prompt.setY(title.getY() - prompt.getHeight());
            MenuLayout input = this.emailInput;
            input.setWidth(435.0F);
            input.setHeight(input.getPrefHeight());
            input.setPosition(0.0F, prompt.getY() - input.getHeight() - this.margin);
        }

        /**
         * Sum of the stacked pieces plus the one margin, so pack gives exactly the height layout
         * uses.
         */
        @Override
        public final float getPrefHeight() {
            return this.resetTitleLabel.getPrefHeight() + this.emailPromptLabel.getPrefHeight() + this.margin + this.emailInput.getPrefHeight();
        }

        @Override
        public final float getPrefWidth() {
            return 460.0F;
        }

        /**
         * Writes all three localized texts; the constructor calls it before pack so preferred
         * heights include them.
         */
        public final void setLabels() {
            this.resetTitleLabel.setText(AppState.localize("FORGOT_YOUR_PASSWORD"));
            this.emailPromptLabel.setText(AppState.localize("ENTER_EMAIL_TO_RESET_PASSWORD"));
            this.emailInput.titleLabel.setText(AppState.localize("EMAIL"));
        }

        public ResetPasswordPanel() {
            // The 15-unit gap between prompt and input, used by layout and getPrefHeight.
            this.margin = 15.0F;
            Label.LabelStyle titleStyle = new Label.LabelStyle();
            titleStyle.font = Assets.font32;
            Color textColor = Color.WHITE;
            titleStyle.fontColor = textColor;
            this.resetTitleLabel = new Label("", titleStyle);
            this.resetTitleLabel.setAlignment(1);
            this.resetTitleLabel.setTouchable(Touchable.disabled);
            this.resetTitleLabel.setWrap(true);
            this.addActor(this.resetTitleLabel);
            Label.LabelStyle promptStyle = new Label.LabelStyle();
            promptStyle.font = Assets.font24;
            promptStyle.fontColor = textColor;
            this.emailPromptLabel = new Label("", promptStyle);
            this.emailPromptLabel.setAlignment(1);
            this.emailPromptLabel.setTouchable(Touchable.disabled);
            this.emailPromptLabel.setWrap(true);
            this.addActor(this.emailPromptLabel);
            this.emailInput = new MenuLayout(false);
            this.addActor(this.emailInput);
            this.listener = new RefreshCallback(this);
            AppState.dispatcher.addLanguageListener(this.listener);
            this.setLabels();
            this.pack();
        }
    }
}
