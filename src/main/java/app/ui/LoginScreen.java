/*
 * Login panel with a form holding a header, username and password fields, a forgot-password link
 * and a LOGIN primary button. onOfferChanged checks the trimmed username and then the password. If
 * both pass, it shows a wait popup and sends a token request through LoginAuthCallback, which
 * shares a done flag with that popup. The form and the screen each register a language listener,
 * and onDispose removes both.
 */
package app.ui;

import app.model.AppLogger;
import requests.GameIoTokenRequest;
import app.ui2.MenuLayout;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.Color;
import game.service.ProtocolNames;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public final class LoginScreen extends ScoreSheetPanel {
   public LoginForm form;
   public Actor stage;
   public LoginLabelRefresher busListener;
   public static final int DEFAULT_MODE = 0;

   public LoginScreen() {
      super(1, 1);
      this.form = new LoginScreen.LoginForm();
      // Both fields accept at most 50 characters, the same upper limit validateUsername checks
      // after trimming.
      this.form.userField.scrollList.setMaxLength(50);
      this.form.passField.scrollList.setMaxLength(50);
      this.setOverlay(this.form);
      this.busListener = new LoginLabelRefresher(this);
      AppState.dispatcher.addLanguageListener(this.busListener);
      this.form.userField.scrollList.setTextFieldListener(new PasswordValidationListener(this));
      this.form.passField.scrollList.setTextFieldListener(new PasswordValidationListener(this));
      this.addListener(new SlotDragHandler(this));
      this.primaryButton.setText(AppState.localize("LOGIN"));
      // This runs once during construction, so the button state matches the fields from the start
      // rather than only after the first edit.
      this.updateButtonState();
      this.pack();
   }

   @Override
   public final void onDispose() {
      // Both language listeners are removed and their references cleared: the form's was
      // registered in the LoginForm constructor, the screen's in this constructor.
      LoginForm loginForm = this.form;
      AppState.dispatcher.removeLanguageListener(loginForm.refresher);
      loginForm.refresher = null;
      AppState.dispatcher.removeLanguageListener(this.busListener);
      this.busListener = null;
   }

   @Override
   public final void onOfferChanged() {
      AppLogger.info("User: " + this.getUsername());
      // The && stops at the first failed check, so a bad username shows only its own popup and the
      // password is not checked.
      if (this.validateUsername() && this.validatePassword()) {
         GameIoTokenRequest request = new GameIoTokenRequest();
         request.username = this.getUsername();
         // The password is sent exactly as typed, untrimmed, while the username is trimmed.
         request.password = this.form.passField.scrollList.getText();
         // set once the login succeeded, so closing the wait popup also closes this screen
         boolean[] done = new boolean[]{false};
         LoginWaitPopup popup = new LoginWaitPopup(AppState.localize("PLEASE_WAIT"), done, this);
         popup.setMargins(0.0F, 0.0F, 0.0F, 0.0F);
         popup.setIconShown(false);
         popup.setPrimaryShown(false);
         popup.primaryButton.setText(AppState.localize("OK"));
         AppState.showPopup(popup, this);
         (new LoginAuthCallback(Settings.avatarUrl, popup, done)).dispatch(request);
      }
   }

   public final String getUsername() {
      // Trimming means surrounding spaces count toward neither the emptiness check nor the length
      // limits; "  bob " gives "bob", 3 characters, which validateUsername rejects.
      return this.form.userField.scrollList.getText().trim();
   }

   public final void updateButtonState() {
      // The button is disabled when the trimmed username or the raw password is empty; a password
      // made only of spaces still enables it.
      boolean disabled = this.getUsername().isEmpty() || this.form.passField.scrollList.getText().isEmpty();
      this.primaryButton.setDisabled(disabled);
   }

   public final boolean validatePassword() {
      // This counts raw characters, spaces included, so "abc 1234" has 8 and passes. On failure a
      // popup states the minimum and the title highlight is turned off; on success the highlight
      // is turned on.
      if (this.form.passField.scrollList.getText().length() < 8) {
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
      // The trimmed name must be 4 to 50 characters long: 4 and 50 pass, 3 and 51 fail. Each
      // failing case shows its own message popup and turns the title highlight off.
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
    * Form content of the panel. It stacks the header, username field, password field and link from
    * top to bottom, with 15px after the header, 15px between the fields and 10px before the link.
    */
   public final class LoginForm extends WidgetGroup {
      public final Label header;
      public final float rowGap;
      public final float headerGap;
      public final MenuLayout userField;
      public final MenuLayout passField;
      public final float footerGap;
      public final TextButton forgotLink;
      public LoginFormRefresher refresher;

      public LoginForm() {
         this.rowGap = 15.0F;
         this.headerGap = 15.0F;
         this.footerGap = 10.0F;
         Label.LabelStyle headerStyle = new Label.LabelStyle();
         headerStyle.font = Assets.font24;
         headerStyle.fontColor = Color.WHITE;
         this.header = new Label("", headerStyle);
         this.header.setAlignment(1);
         this.header.setAlignment(1, 2);
         this.header.setWrap(true);
         this.addActor(this.header);
         this.userField = new MenuLayout(false);
         this.passField = new MenuLayout(true);
         this.addActor(this.userField);
         this.addActor(this.passField);
         TextButton.TextButtonStyle linkStyle = new TextButton.TextButtonStyle();
         linkStyle.font = Assets.font24;
         linkStyle.fontColor = headerStyle.fontColor;
         linkStyle.downFontColor = linkStyle.overFontColor = Color.LIGHT_GRAY;
         linkStyle.disabledFontColor = Color.GRAY;
         UiHelper.setLabelStyleSize(linkStyle, 1.0F, 0.0F);
         this.forgotLink = new TextButton("", linkStyle);
         this.forgotLink.addListener(new ClickListener() {
            @Override
            public final void clicked(InputEvent event, float x, float y) {
               LoginForm loginForm = LoginForm.this;
               // When ClickGuard accepts the link click, an EmailDialog is shown with a null
               // parent and only then is the login screen closed.
               if (ClickGuard.accepts(loginForm.forgotLink)) {
                  LoginScreen screen = loginForm.getScreen();
                  AppState.showPopup(new EmailDialog(), null);
                  screen.close();
               }
            }
         });
         this.addActor(this.forgotLink);
         LoginFormRefresher formRefresher = new LoginFormRefresher(this);
         this.refresher = formRefresher;
         AppState.dispatcher.addLanguageListener(formRefresher);
         // Texts are set after the listener is registered and before pack, so pack measures the
         // localized strings.
         this.refreshTexts();
         this.pack();
      }

      @Override
      public final float getPrefWidth() {
         return 460.0F;
      }

      @Override
      public final float getPrefHeight() {
         // The height is header + 15 + username + 15 + password + link + 10; with 30px parts that
         // is 30+15+30+15+30+30+10 = 160.
         float height = this.header.getPrefHeight() + this.headerGap;
         height = this.userField.getPrefHeight() + height + this.rowGap;
         height = this.passField.getPrefHeight() + height;
         return this.forgotLink.getPrefHeight() + height + this.footerGap;
      }

      @Override
      public final void layout() {
         AppLogger.verbose("Layout");
         // Layout runs from the top down, and each row's y comes from the row above it, so this
         // order must be kept. With height 200 and a 30px header, the header sits at y 170.
         this.header.setWidth(this.getWidth() - 10.0F);
         this.header.setHeight(this.header.getPrefHeight());
         ProtocolNames.setOffset(this.header.getWidth(), 0.5F, this.getWidth() * 0.5F, this.header);
         this.header.setY(this.getHeight() - this.header.getHeight());
         // Both fields are a fixed 435 wide at x 0, narrower than the form's 460 preferred width.
         this.userField.setWidth(435.0F);
         this.userField.setHeight(this.userField.getPrefHeight());
         this.userField.setPosition(0.0F, this.header.getY() - this.userField.getHeight() - this.headerGap);
         this.passField.setWidth(435.0F);
         this.passField.setHeight(this.passField.getPrefHeight());
         this.passField.setPosition(0.0F, this.userField.getY() - this.passField.getHeight() - this.rowGap);
         this.forgotLink.setWidth(this.forgotLink.getPrefWidth());
         this.forgotLink.setHeight(this.forgotLink.getPrefHeight());
         // The link is right-aligned 16px in from the form's right edge and 10px below the
         // password field.
         this.forgotLink.setX(this.getWidth() - this.forgotLink.getWidth() - 16.0F);
         this.forgotLink.setY(this.passField.getY() - this.forgotLink.getHeight() - this.footerGap);
      }

      public final void refreshTexts() {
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
