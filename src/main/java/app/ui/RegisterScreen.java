/*
 * Registration panel for upgrading an account. It has username, email, password and confirm fields
 * in a RegisterForm overlay. While the user types, the submit button stays disabled until all four
 * fields are non-empty. onOfferChanged validates username length, email format, password length
 * and password match in that order and stops at the first failure. It then sends a
 * RegisterAccountRequest through RegisterCallback behind a please-wait dialog. The constructors
 * register two language listeners, and onDispose removes both.
 */
package app.ui;

import java.util.HashSet;
import app.model.AppLogger;
import requests.RegisterAccountRequest;
import app.ui2.MenuLayout;
import inputstate.ClickGuard;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import app.jalnerex.SyncState;
import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class RegisterScreen extends ScoreSheetPanel {
	/**
	 * Cleared when a duplicate email or username is reported for the current input.
	 */
	public Actor stage;

	public final HashSet takenUsernames = new HashSet();
	public final HashSet validUsernames = new HashSet();
	public final HashSet takenEmails = new HashSet();
	public final HashSet validEmails = new HashSet();

	public RegisterForm form;

	public RegisterLabelRefresher registerRefresher;

	public RegisterScreen() {
		super(1, 1);
		form = new RegisterForm();
		// The text field itself caps each entry at 50 characters.
		form.usernameField.scrollList.setMaxLength(50);
		form.emailField.scrollList.setMaxLength(50);
		form.passwordField.scrollList.setMaxLength(50);
		form.confirmField.scrollList.setMaxLength(50);
		setOverlay(form);

		// Kept in a field so that onDispose can remove this same instance from the dispatcher.
		registerRefresher = new RegisterLabelRefresher(this);
		AppState.dispatcher.addLanguageListener(registerRefresher);
		// Each field gets its own listener instance, and all of them call updateSubmitState.
		form.usernameField.scrollList.setTextFieldListener(new RegisterRevalidateListener(this));
		form.emailField.scrollList.setTextFieldListener(new RegisterRevalidateListener(this));
		form.passwordField.scrollList.setTextFieldListener(new RegisterRevalidateListener(this));
		form.confirmField.scrollList.setTextFieldListener(new RegisterRevalidateListener(this));

		addListener(new HintDragHandler(this));

		primaryButton.setText(AppState.localize("REGISTER"));
		// All fields are empty at construction, so the button starts disabled.
		updateSubmitState();
		pack();
	}

	/**
	 * Length is counted after trimming. For example, "  abc " trims to "abc", which is 3
	 * characters, so the minimum-length popup is shown and the field's title highlight is cleared.
	 */
	public final boolean validateUsername() {
		String username = getUsername();
		if (username.length() < 4) {
			String localize = AppState.localize("USERNAME_MIN_LENGTH_MESSAGE");
			AppState.showPopup(new MessageDialog(localize), this);
			form.usernameField.setTitleHighlight(false);
			return false;
		}
		if (username.length() > 50) {
			String localize = AppState.localize("USERNAME_MAX_LENGTH_MESSAGE");
			AppState.showPopup(new MessageDialog(localize), this);
			form.usernameField.setTitleHighlight(false);
			return false;
		}
		form.usernameField.setTitleHighlight(true);
		return true;
	}

	@Override
	public final void onDispose() {
		// Removes both the form's listener and this screen's listener from the dispatcher and
		// nulls both references.
		RegisterForm registerForm = form;
		AppState.dispatcher.removeLanguageListener(registerForm.listener);
		registerForm.listener = null;
		AppState.dispatcher.removeLanguageListener(registerRefresher);
		registerRefresher = null;
	}

	@Override
	public final void onOfferChanged() {
		// Each failed check has already cleared its field's highlight. The email format check uses
		// ClickGuard.isValidEmail and shows no popup.
		if (validateUsername()) {
			boolean emailValid;
			if (!ClickGuard.isValidEmail(getEmail())) {
				form.emailField.setTitleHighlight(false);
				emailValid = false;
			} else {
				form.emailField.setTitleHighlight(true);
				emailValid = true;
			}
			if (emailValid && validatePassword() && validatePasswordsMatch()) {
				SyncState userDataHolder = AppState.currentUser;
				RegisterAccountRequest formData = new RegisterAccountRequest();
				// First and last name are sent empty and the username doubles as the nickname. The
				// password is sent untrimmed, unlike the username and email.
				formData.firstName = "";
				formData.lastName = "";
				formData.userName = getUsername();
				formData.nickname = getUsername();
				formData.emailAddress = getEmail();
				formData.password = form.passwordField.scrollList.getText();
				formData.guestToken = "";
				formData.receivePromotional = true;
				// A guest token is supplied only by a current user whose version is 2 and whose
				// description is non-null. Otherwise the token stays empty.
				if (userDataHolder != null && userDataHolder.version == 2) {
					String idToken = userDataHolder.description;
					if (idToken != null) {
						formData.guestToken = idToken;
					}
				}
				// This one-element array is shared by the dialog and the callback, so success set
				// by the callback is visible when the dialog is dismissed.
				boolean[] success = new boolean[]{false};
				PleaseWaitDialog pleaseWait = new PleaseWaitDialog(AppState.localize("PLEASE_WAIT"), success, this);
				// The dialog starts with no margins, no icon and a hidden primary button.
				// RegisterCallback shows the icon, and on success the OK button too.
				pleaseWait.setMargins(0.0F, 0.0F, 0.0F, 0.0F);
				pleaseWait.setIconShown(false);
				pleaseWait.setPrimaryShown(false);
				pleaseWait.primaryButton.setText(AppState.localize("OK"));
				AppState.showPopup(pleaseWait, this);
				RegisterCallback callback = new RegisterCallback(Settings.avatarUrl, pleaseWait, success);
				// The request is dispatched after the dialog is shown, so the callback always has
				// a visible dialog to update.
				callback.dispatch(formData);
			}
		}
	}

	/**
	 * The report is compared with the trimmed current email, so a report for a value the user has
	 * since changed is ignored.
	 */
	public final void onDuplicateEmail(String email) {
		if (getEmail().equals(email)) {
			AppState.showPopup(new MessageDialog(AppState.localize("DUPLICATE_EMAIL")), this);
			form.emailField.setTitleHighlight(false);
			stage = null;
		}
	}

	public final String getEmail() {
		return form.emailField.scrollList.getText().trim();
	}

	public final String getUsername() {
		return form.usernameField.scrollList.getText().trim();
	}

	// The submit button stays disabled while any field is empty
	public final void updateSubmitState() {
		// Username and email are trimmed here, so whitespace alone counts as empty. Passwords are
		// not trimmed, so a single space counts as filled.
		boolean s = getUsername().isEmpty() || getEmail().isEmpty()
				|| form.passwordField.scrollList.getText().isEmpty()
				|| form.confirmField.scrollList.getText().isEmpty();
		primaryButton.setDisabled(s);
	}

	public final void onDuplicateUsername(String username) {
		if (getUsername().equals(username)) {
			AppState.showPopup(new MessageDialog(AppState.localize("DUPLICATE_USERNAME")), this);
			form.usernameField.setTitleHighlight(false);
			stage = null;
		}
	}

	public final boolean validatePassword() {
		// The only rule is a minimum of 8 characters, counted without trimming.
		if (form.passwordField.scrollList.getText().length() < 8) {
			String localize = AppState.localize("PASSWORD_MIN_LENGTH_MESSAGE");
			AppState.showPopup(new MessageDialog(localize), this);
			form.passwordField.setTitleHighlight(false);
			return false;
		}
		form.passwordField.setTitleHighlight(true);
		return true;
	}

	public final boolean validatePasswordsMatch() {
		RegisterForm registerForm = form;
		// Uses an exact string comparison. A mismatch only clears the confirm field's highlight
		// and shows no popup, unlike the other checks.
		if (!registerForm.passwordField.scrollList.getText().equals(registerForm.confirmField.scrollList.getText())) {
			form.confirmField.setTitleHighlight(false);
			return false;
		}
		form.confirmField.setTitleHighlight(true);
		return true;
	}

	/**
	 * Stacks the description and the four fields from the top down with 15-pixel gaps. Its
	 * preferred width is the outer panel's preferred width minus the side margins.
	 */
	public final class RegisterForm extends WidgetGroup {
		public final float rowGap;
		public final float headerGap;
		public final Label description;
		public final MenuLayout usernameField;
		public final MenuLayout emailField;
		public final MenuLayout passwordField;
		public final MenuLayout confirmField;
		public ProfileFormRefresher listener;

		public RegisterForm() {
			rowGap = 15.0F;
			headerGap = 15.0F;
			final Label.LabelStyle descriptionStyle = new Label.LabelStyle();
			descriptionStyle.font = Assets.font18;
			Color color = Color.WHITE;
			descriptionStyle.fontColor = color;
			description = new Label("", descriptionStyle);
			description.setAlignment(1);
			description.setTouchable(Touchable.disabled);
			description.setWrap(true);
			addActor(description);
			usernameField = new MenuLayout(false);
			emailField = new MenuLayout(false);
			passwordField = new MenuLayout(true);
			confirmField = new MenuLayout(true);
			addActor(usernameField);
			addActor(emailField);
			addActor(passwordField);
			addActor(confirmField);

			final TextButton.TextButtonStyle bulletStyle = new CheckBox.CheckBoxStyle();
			bulletStyle.font = Assets.font18;
			bulletStyle.fontColor = color;
			new TextureRegionDrawable(Assets.checkboxChecked);
			new TextureRegionDrawable(Assets.checkboxUnchecked);
			// The form registers its own language listener, which RegisterScreen.onDispose removes
			// through this field.
			listener = new ProfileFormRefresher(this);
			AppState.dispatcher.addLanguageListener(listener);
			setFieldLabels();
			pack();
		}

		/**
		 * Sets every text from its localization key, so running it again applies the current
		 * language.
		 */
		public final void setFieldLabels() {
			String descText = AppState.localize("GAMEIO_UPGRADE_DESCRIPTION");
			description.setText(descText);

			String usernameLabel = AppState.localize("USERNAME");
			usernameField.titleLabel.setText(usernameLabel);
			String emailLabel = AppState.localize("EMAIL");
			emailField.titleLabel.setText(emailLabel);
			String passwordLabel = AppState.localize("PASSWORD");
			passwordField.titleLabel.setText(passwordLabel);
			String confirmLabel = AppState.localize("CONFIRM_PASSWORD");
			confirmField.titleLabel.setText(confirmLabel);
		}

		@Override
		public final float getPrefHeight() {
			// For example, a description 60 tall and fields 70 tall each give 60+15+3*(70+15)+70 =
			// 400.
			float total = description.getPrefHeight() + headerGap;
			total += usernameField.getPrefHeight() + rowGap;
			total += emailField.getPrefHeight() + rowGap;
			total += passwordField.getPrefHeight() + rowGap;
			return total + confirmField.getPrefHeight();
		}

		@Override
		public final float getPrefWidth() {
			ScoreSheetPanel outer = RegisterScreen.this;
			return outer.getPrefWidth() - outer.marginLeft - outer.marginRight;
		}

		@Override
		public final void layout() {
			AppLogger.verbose("Layout");

			// The description is 10 pixels narrower than the group. Its height comes from its
			// preferred height, which reflects the wrapped text.
			description.setWidth(getWidth() - 10);
			description.setHeight(description.getPrefHeight());
			ProtocolNames.setOffset(description.getWidth(), .5f, getWidth() * .5f, description);
			description.setY(getHeight() - description.getHeight());

			// Each field is 435 wide at x 0. The first sits headerGap below the description, and
			// each later field sits one rowGap below the one before.
			usernameField.setWidth(435);
			usernameField.setHeight(usernameField.getPrefHeight());
			usernameField.setPosition(0, description.getY() - usernameField.getHeight() - headerGap);

			emailField.setWidth(435);
			emailField.setHeight(emailField.getPrefHeight());
			emailField.setPosition(0, usernameField.getY() - emailField.getHeight() - rowGap);

			passwordField.setWidth(435);
			passwordField.setHeight(passwordField.getPrefHeight());
			passwordField.setPosition(0, emailField.getY() - passwordField.getHeight() - rowGap);

			confirmField.setWidth(435);
			confirmField.setHeight(confirmField.getPrefHeight());
			confirmField.setPosition(0, passwordField.getY() - confirmField.getHeight() - rowGap);
		}
	}
}
