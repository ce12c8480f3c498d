package app.ui;

import app.model.AppLogger;
import app.protocol.StartGoogleLoginHandler;
import app.ui2.MenuLayout;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import app.jalnerex.UiHelper;
import colors.ColorValue;
import game.service.PositionHelper;
import handlers.ClickHandler;
import inputstate.ClickGuard;
import scene.SceneNode;
import scene.TouchEvent;
import widgets.Codec;
import widgets.LayoutGroup;
import widgets.ScalarReceiver;

/**
 * Login popup: a username and password form. OK stays disabled until both fields have text, and
 * lengths are checked before any request is sent.
 */
public final class LoginScreen extends ScoreSheetPanel {
   public LoginForm form;
   public SceneNode stage;
   public LoginLabelRefresher busListener;
   public static final int DEFAULT_MODE = 0;

   public LoginScreen() {
      super(1, 1);
      this.form = new LoginScreen.LoginForm();
      // Typing is capped at 50 characters. validateUsername also rejects a trimmed name over 50,
      // so change both limits together.
      this.form.userField.scrollList.maxLength = 50;
      this.form.passField.scrollList.maxLength = 50;
      this.setContent(this.form);
      this.busListener = new LoginLabelRefresher(this);
      // Released in onDispose, together with the form's own refresher.
      AppState.dispatcher.subscribe(this.busListener);
      this.form.userField.scrollList.listener = new PasswordValidationListener(this);
      this.form.passField.scrollList.listener = new PasswordValidationRetryListener(this);
      this.addListener(new SlotDragHandler(this));
      this.okButton.setText(AppState.localize("LOGIN"));
      // Run once here so OK starts disabled while both fields are still empty.
      this.updateButtonState();
      this.refreshLayout();
   }

   @Override
   public final void onDispose() {
      LoginForm loginForm = this.form;
      AppState.dispatcher.unsubscribe(loginForm.refresher);
      loginForm.refresher = null;
      AppState.dispatcher.unsubscribe(this.busListener);
      this.busListener = null;
   }

   @Override
   public final void onConfirm() {
      AppLogger.info("User: " + this.getUsername());
      // Username is checked first. Because of the short-circuit, at most one message dialog
      // appears per confirm.
      if (this.validateUsername() && this.validatePassword()) {
         StartGoogleLoginHandler request = new StartGoogleLoginHandler();
         request.password = this.getUsername();
         request.rankMessage = this.form.passField.scrollList.text;
         // set once the login succeeded, so closing the wait popup also closes this screen
         boolean[] done = new boolean[]{false};
         LoginWaitPopup popup = new LoginWaitPopup(AppState.localize("PLEASE_WAIT"), done, this);
         popup.setPadding(0.0F, 0.0F, 0.0F, 0.0F);
         // The wait popup can't be closed while the request runs. LoginAuthCallback re-enables its
         // buttons on every outcome, and makes it dismissible only on success.
         popup.setButtonsEnabled(false);
         popup.setDismissible(false);
         popup.okButton.setText(AppState.localize("OK"));
         AppState.showPopup(popup, this);
         (new LoginAuthCallback(Settings.avatarUrl, popup, done)).dispatch(request);
      }
   }

   public final String getUsername() {
      // Trimmed, so surrounding spaces count neither toward the 4 to 50 length rule nor as text: "
      // " counts as empty.
      return this.form.userField.scrollList.text.trim();
   }

   public final void updateButtonState() {
      // The password is not trimmed, so a password of only spaces still enables OK.
      boolean disabled = this.getUsername().isEmpty() || this.form.passField.scrollList.text.isEmpty();
      this.okButton.disabled = disabled;
   }

   public final boolean validatePassword() {
      // Minimum 8 characters. The only upper bound is the 50-character field cap.
      if (this.form.passField.scrollList.text.length() < 8) {
         MessageDialog dialog = new MessageDialog(AppState.localize("PASSWORD_MIN_LENGTH_MESSAGE"));
         AppState.showPopup(dialog, this);
         this.form.passField.setTitleHighlight(false);
         return false;
      } else {
         this.form.passField.setTitleHighlight(true);
         return true;
      }
   }

   public final boolean validateUsername() {
      String username = this.getUsername();
      // Valid range is 4 to 50 characters after trimming. For example, "  bob " trims to 3 and
      // fails.
      if (username.length() < 4) {
         MessageDialog dialog = new MessageDialog(AppState.localize("USERNAME_MIN_LENGTH_MESSAGE"));
         AppState.showPopup(dialog, this);
         this.form.userField.setTitleHighlight(false);
         return false;
      } else if (username.length() > 50) {
         MessageDialog dialog = new MessageDialog(AppState.localize("USERNAME_MAX_LENGTH_MESSAGE"));
         AppState.showPopup(dialog, this);
         this.form.userField.setTitleHighlight(false);
         return false;
      } else {
         this.form.userField.setTitleHighlight(true);
         return true;
      }
   }

   /**
    * Login form content: header, username field, password field and forgot-password link, stacked
    * top to bottom.
    */
   public final class LoginForm extends LayoutGroup {
      public final Codec header;
      public final float rowGap;
      public final float headerGap;
      public final MenuLayout userField;
      public final MenuLayout passField;
      public final float footerGap;
      public final ScalarReceiver forgotLink;
      public LoginFormRefresher refresher;

      public LoginForm() {
         this.rowGap = 15.0F;
         this.headerGap = 15.0F;
         this.footerGap = 10.0F;
         Codec.Style headerStyle = new Codec.Style();
         headerStyle.font = Assets.formFont;
         headerStyle.color = ColorValue.primary;
         this.header = new Codec("", headerStyle);
         this.header.setAlignment(1);
         this.header.lineAlignment = 2;
         this.header.setWrap(true);
         this.addChild(this.header);
         this.userField = new MenuLayout(false);
         this.passField = new MenuLayout(true);
         this.addChild(this.userField);
         this.addChild(this.passField);
         ScalarReceiver.Style linkStyle = new ScalarReceiver.Style();
         linkStyle.font = Assets.formFont;
         linkStyle.fontColor = headerStyle.color;
         linkStyle.downColor = linkStyle.hoverColor = ColorValue.highlight;
         linkStyle.altColor = ColorValue.muted;
         UiHelper.setLabelStyleSize(linkStyle, 1.0F, 0.0F);
         this.forgotLink = new ScalarReceiver("", linkStyle);
         this.forgotLink.addListener(new ClickHandler() {
            @Override
            public final void clicked(TouchEvent event, float x, float y) {
               LoginForm loginForm = LoginForm.this;
               if (ClickGuard.accepts(loginForm.forgotLink)) {
                  LoginScreen screen = loginForm.getScreen();
                  AppState.showPopup(new EmailDialog(), null);
                  screen.close();
               }
            }
         });
         this.addChild(this.forgotLink);
         LoginFormRefresher formRefresher = new LoginFormRefresher(this);
         this.refresher = formRefresher;
         // Unsubscribed by LoginScreen.onDispose.
         AppState.dispatcher.subscribe(formRefresher);
         this.refreshTexts();
         this.refreshLayout();
      }

      @Override
      public final float getPrefWidth() {
         return 460.0F;
      }

      @Override
      public final float getPrefHeight() {
         // Adds up header, 15, username, 15, password, link and 10. These are the same gaps
         // layoutContent leaves between rows.
         float height = this.header.getPrefHeight() + this.headerGap;
         height = this.userField.getPrefHeight() + height + this.rowGap;
         height = this.passField.getPrefHeight() + height;
         return this.forgotLink.getPrefHeight() + height + this.footerGap;
      }

      @Override
      public final void layoutContent() {
         AppLogger.verbose("Layout");
         // Header is the full width minus 10, centered and pinned to the top. Each row below is
         // placed under the one above it.
         this.header.setWidth(this.width - 10.0F);
         this.header.setHeight(this.header.getPrefHeight());
         PositionHelper.alignX(this.header.width, 0.5F, this.width * 0.5F, this.header);
         this.header.setY(this.height - this.header.height);
         // Fields have a fixed width of 435 inside the preferred 460, aligned left at x 0.
         this.userField.setWidth(435.0F);
         this.userField.setHeight(this.userField.getPrefHeight());
         this.userField.setPosition(0.0F, this.header.y - this.userField.height - this.headerGap);
         this.passField.setWidth(435.0F);
         this.passField.setHeight(this.passField.getPrefHeight());
         this.passField.setPosition(0.0F, this.userField.y - this.passField.height - this.rowGap);
         this.forgotLink.setWidth(this.forgotLink.getPrefWidth());
         this.forgotLink.setHeight(this.forgotLink.getPrefHeight());
         // Link is right-aligned with a 16-unit inset and sits footerGap below the password field.
         this.forgotLink.setX(this.width - this.forgotLink.width - 16.0F);
         this.forgotLink.setY(this.passField.y - this.forgotLink.height - this.footerGap);
      }

      public final void refreshTexts() {
         // Called from the constructor and again on every language change through
         // LoginFormRefresher.
         this.header.setText(AppState.localize("LOGIN_WITH_YOUR_GAMEIO_ACCOUNT"));
         this.userField.titleLabel.setText(AppState.localize("USERNAME"));
         this.passField.titleLabel.setText(AppState.localize("PASSWORD"));
         this.forgotLink.setText(AppState.localize("FORGOT_YOUR_PASSWORD"));
      }

      final LoginScreen getScreen() {
         return LoginScreen.this;
      }
   }
}
