package app.ui;

import app.model.AppLogger;
import app.net.ResetPasswordRequest;
import app.ui2.MenuLayout;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * Forgot-password dialog. It owns two dispatcher listeners, its own and the panel's, and onDispose
 * removes both.
 */
public final class EmailDialog extends ScoreSheetPanel {
    public EmailDialog.ResetPasswordPanel panel;
    public ConfirmListener2 listener;
    public boolean submitted;

    public EmailDialog() {
        super(1, 1);
        this.panel = new EmailDialog.ResetPasswordPanel();
        this.panel.emailInput.scrollList.a0 = 50;
        this.setOverlay(this.panel);
        this.listener = new ConfirmListener2(this);
        AppState.dispatcher.addListener(this.listener);
        this.panel.emailInput.scrollList.H = new ButtonStateListener(this);
        this.primaryButton.r0(AppState.localize("CONFIRM"));
        // The r0 flag starts true exactly when the trimmed email is empty.
        this.primaryButton.r0 = this.getEmail().isEmpty();
        this.a0();
    }

    @Override
    public final void onOfferChanged() {
        // submitted blocks a second request once a valid email has gone out. Nothing in this class
        // resets it.
        if (!this.submitted) {
            String email = this.getEmail();
            boolean valid = false;
            if (email.length() >= 5 && email.length() <= 50 && g2.g_2.c0(email)) {
                valid = true;
            }

            // The highlight follows validity whether the request is sent or the error popup is
            // shown.
            this.panel.emailInput.setTitleHighlight(valid);
            if (valid) {
                this.submitted = true;
                ResetPasswordRequest request = new ResetPasswordRequest();
                request.email = this.getEmail();
                new EmailCheckHandler(this, Settings.avatarUrl, this).send(request);
            } else {
                AppState.showPopup(new MessageDialog(AppState.localize("INVALID_EMAIL_FIELD")), this);
            }
        }

    }

    @Override
    public final void onDispose() {
        // The panel registers its own RefreshCallback, so it is removed here along with the
        // dialog's listener.
        AppState.dispatcher.removeListener(this.panel.listener);
        this.panel.listener = null;
        AppState.dispatcher.removeListener(this.listener);
        this.listener = null;
    }

    public final String getEmail() {
        // Trimmed, so leading and trailing spaces never count toward the 5 to 50 length check.
        return this.panel.emailInput.scrollList.v.trim();
    }

    public final class ResetPasswordPanel extends WidgetGroup {
        public final Label resetTitleLabel;
        public final Label emailPromptLabel;
        public final MenuLayout emailInput;
        public final float margin;
        public RefreshCallback listener;

        @Override
        public final void Z() {
            AppLogger.verbose("Layout");
            float titleWidth = this.k - 10.0F;
            Label title = this.resetTitleLabel;
            title.G(titleWidth);
            title.A(title.c());
            title.H(0.5F * this.k - title.k * 0.5F);
            title.I(this.l_3 - title.l_3);
            float promptWidth = this.k - 10.0F;
            Label prompt = this.emailPromptLabel;
            prompt.G(promptWidth);
            prompt.A(prompt.c());
            prompt.H(0.5F * this.k - prompt.k * 0.5F);
            prompt.I(title.j - prompt.l_3);
            MenuLayout input = this.emailInput;
            input.G(435.0F);
            input.A(input.c());
            // Input sits one margin below the prompt, at x 0.
            input.B(0.0F, prompt.j - input.l_3 - this.margin);
        }

        @Override
        public final float c() {
            // Matches the stacking in Z(). Example: 40 + 30 + 15 + 60 gives 145.
            return this.resetTitleLabel.c() + this.emailPromptLabel.c() + this.margin + this.emailInput.c();
        }

        @Override
        public final float f() {
            return 460.0F;
        }

        public final void setLabels() {
            this.resetTitleLabel.T(AppState.localize("FORGOT_YOUR_PASSWORD"));
            this.emailPromptLabel.T(AppState.localize("ENTER_EMAIL_TO_RESET_PASSWORD"));
            this.emailInput.titleLabel.T(AppState.localize("EMAIL"));
        }

        public ResetPasswordPanel() {
            this.margin = 15.0F;
            Label.LabelStyle titleStyle = new Label.LabelStyle();
            titleStyle.a = Assets.headerFont;
            Color textColor = Color.WHITE;
            titleStyle.b = textColor;
            this.resetTitleLabel = new Label("", titleStyle);
            this.resetTitleLabel.Q(1);
            this.resetTitleLabel.f = 2;
            this.resetTitleLabel.U(true);
            this.N(this.resetTitleLabel);
            Label.LabelStyle promptStyle = new Label.LabelStyle();
            promptStyle.a = Assets.bodyFont;
            promptStyle.b = textColor;
            this.emailPromptLabel = new Label("", promptStyle);
            this.emailPromptLabel.Q(1);
            this.emailPromptLabel.f = 2;
            this.emailPromptLabel.U(true);
            this.N(this.emailPromptLabel);
            this.emailInput = new MenuLayout(false);
            this.N(this.emailInput);
            // Removed by EmailDialog.onDispose, not by this panel.
            this.listener = new RefreshCallback(this);
            AppState.dispatcher.addListener(this.listener);
            this.setLabels();
            this.a0();
        }
    }
}
