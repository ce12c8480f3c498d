/*
 * Lets the user enter a new nickname, validates it and sends a change request. The screen pairs a
 * NicknameMessageDialog with a NicknameChangeCallback through a one-element sent flag. The confirm
 * button is kept enabled or disabled by updateConfirmState as the user types. onOfferChanged
 * checks length and connectivity, shows a please-wait dialog and dispatches the request. Two
 * language listeners are registered during construction, and onDispose removes both of them.
 */
package app.ui;

import app.model.AppLogger;
import requests.ChangeNicknameRequest;
import app.ui2.MenuLayout;
import app.jalnerex.AppState;
import app.jalnerex.Settings;
import app.jalnerex.SyncState;
import game.service.LoginProvider;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

@SuppressWarnings("unused")
public final class NicknameScreen extends ScoreSheetPanel
{
	public NicknameContent content;
	/**
	 * Registered as a language listener in the constructor, then unregistered and nulled in
	 * onDispose.
	 */
	public NicknameListener backListener;

	public NicknameScreen()
	{
		super(1, 1);

		this.content = new NicknameContent();

		SyncState user = AppState.currentUser;
		if (user != null)
		{
			// The old-nickname field shows the current name, or stays empty when no user is signed
			// in. updateConfirmState compares the new input against this text.
			this.content.oldNicknameField.scrollList.setText(user.name);
		}

		// The old nickname is display-only. Both fields are capped at 50 characters, which matches
		// the upper bound checked in onOfferChanged.
		this.content.oldNicknameField.scrollList.setDisabled(true);
		this.content.oldNicknameField.scrollList.setMaxLength(50);
		this.content.newNicknameField.scrollList.setMaxLength(50);

		this.setOverlay(this.content);

		this.backListener = new NicknameListener(this);

		AppState.dispatcher.addLanguageListener(this.backListener);
		this.content.oldNicknameField.scrollList.setTextFieldListener(new RetryListener(this));
		this.content.newNicknameField.scrollList.setTextFieldListener(new NicknameFieldListener(this));

		String localizedChange = AppState.localize("CHANGE_NICKNAME");
		this.notesLabel.setText(localizedChange);
		String localizedConfirm = AppState.localize("CONFIRM");
		this.primaryButton.setText(localizedConfirm);

		// Sets the initial button state. With an empty new-nickname field the confirm button
		// starts disabled.
		this.updateConfirmState();
		this.pack();
	}

	@Override
	public final void onDispose()
	{
		// Both listeners must be removed here: the dispatcher holds them, and each one keeps a
		// reference into this screen's widgets.
		AppState.dispatcher.removeLanguageListener(this.content.nicknameListener);
		this.content.nicknameListener = null;
		AppState.dispatcher.removeLanguageListener(this.backListener);
		this.backListener = null;
	}

	@Override
	public final void onOfferChanged()
	{
		// Validates the trimmed input before anything is sent. Fewer than 4 or more than 50
		// characters shows a popup and clears the field's title highlight. Example: "  abc " trims
		// to "abc" (3 characters) and is rejected.
		boolean valid = true;
		int minLength = 4;
		String nickname = this.content.newNicknameField.scrollList.getText().trim();

		if (nickname.length() < minLength)
		{
			MessageDialog dialog = new MessageDialog(AppState.localize("NICKNAME_MIN_LENGTH_MESSAGE"));
			AppState.showPopup(dialog, this);
			this.content.newNicknameField.setTitleHighlight(false);

			valid = false;
		}

		else if (nickname.length() > 50)
		{
			MessageDialog dialog = new MessageDialog(AppState.localize("NICKNAME_MAX_LENGTH_MESSAGE"));
			AppState.showPopup(dialog, this);
			this.content.newNicknameField.setTitleHighlight(false);

			valid = false;
		}

		else
		{
			this.content.newNicknameField.setTitleHighlight(true);
		}

		if (!valid)
		{
			return;
		}

		SyncState user = AppState.currentUser;
		// A request needs both a signed-in user and AppState.onlineReady. Without them a general
		// connection error is shown and nothing is sent.
		if (user == null || !AppState.onlineReady)
		{
			AppLogger.error("No user"); //$NON-NLS-1$

			MessageDialog dialog = new MessageDialog(AppState.localize("CONNECTION_ERROR_GENERAL"));
			AppState.showPopup(dialog, this);

			return;
		}

		nickname = this.content.newNicknameField.scrollList.getText().trim();

		ChangeNicknameRequest payload = new ChangeNicknameRequest();

		payload.nickname = nickname;
		payload.type = LoginProvider.Default;
		// The user's description is sent as the auth token, with LoginProvider.Default as the
		// provider type.
		payload.token = user.description;

		// The same array goes to the dialog and to the callback, so the dialog can learn that the
		// callback succeeded.
		boolean[] flag = { false };

		String localized = AppState.localize("PLEASE_WAIT");
		NicknameMessageDialog message = new NicknameMessageDialog(localized, flag, this);
		message.setMargins(0, 0, 0, 0);
		// The button and icon stay hidden while the request is pending. The callback reveals the
		// button once a result arrives, so the user cannot dismiss the wait early.
		message.setPrimaryShown(false);
		message.setIconShown(false);

		String localized2 = AppState.localize("OK");
		message.primaryButton.setText(localized2);

		AppState.showPopup(message, this);

		String endpoint = Settings.avatarUrl;
		// The endpoint comes from Settings.avatarUrl. The trimmed nickname is passed to the
		// callback so it can update the local user on success.
		new NicknameChangeCallback(endpoint, message, nickname, flag).dispatch(payload);
	}

	/**
	 * Disables confirm when the trimmed new nickname is empty or equals the old field's text.
	 * Example: old "Sam" and new " Sam " gives "Sam", which matches, so the button is disabled.
	 * Inputs of 1–3 characters still enable the button; onOfferChanged rejects them later.
	 */
	public final void updateConfirmState()
	{
		String oldNickname = this.content.oldNicknameField.scrollList.getText();
		String newNickname = this.content.newNicknameField.scrollList.getText().trim();

		boolean disabled = newNickname.isEmpty() || newNickname.equals(oldNickname);

		this.primaryButton.setDisabled(disabled);
	}

	/**
	 * Stacks the two nickname fields vertically, scaled from a design size of 435 wide by the
	 * fields' preferred heights plus a 15 gap.
	 */
	public final class NicknameContent extends WidgetGroup
	{
		public final MenuLayout oldNicknameField;
		public final MenuLayout newNicknameField;
		public final float gap;
		/**
		 * Not final because NicknameScreen.onDispose unregisters it and sets it to null.
		 */
		public NicknameRefreshListener nicknameListener;

		public NicknameContent()
		{
			super();

			this.gap = 15;
			this.oldNicknameField = new MenuLayout(false);
			this.newNicknameField = new MenuLayout(false);

			this.addActor(this.oldNicknameField);
			this.addActor(this.newNicknameField);

			this.nicknameListener = new NicknameRefreshListener(this);
			AppState.dispatcher.addLanguageListener(this.nicknameListener);

			String localizedOld = AppState.localize("OLD_NICKNAME");
			this.oldNicknameField.titleLabel.setText(localizedOld);
			String localizedNew = AppState.localize("NEW_NICKNAME");
			this.newNicknameField.titleLabel.setText(localizedNew);

			this.pack();
		}

		@Override
		public final void layout()
		{
			AppLogger.verbose("Layout"); //$NON-NLS-1$

			// Scale factors map the design size onto the actual size. Example: field preferred
			// heights of 60 each give prefHeight 135. An actual height of 270 then makes ratioY 2,
			// so each field is 120 tall and the gap is 30.
			float ratioX = this.getWidth() / this.getPrefWidth();
			float ratioY = this.getHeight() / this.getPrefHeight();

			float finalGap = this.gap * ratioY;

			this.oldNicknameField.setWidth(435 * ratioX);
			this.oldNicknameField.setHeight(this.oldNicknameField.getPrefHeight() * ratioY);
			// The old field sits at the top. Continuing the example, it lands at y = 270 − 120 =
			// 150.
			this.oldNicknameField.setPosition(0, this.getHeight() - this.oldNicknameField.getHeight());

			this.newNicknameField.setWidth(435 * ratioX);
			this.newNicknameField.setHeight(this.newNicknameField.getPrefHeight() * ratioY);
			// The new field goes below the old one, separated by the scaled gap. In the example
			// its y is 150 − 120 − 30 = 0.
			this.newNicknameField.setPosition(0, this.oldNicknameField.getY() - this.newNicknameField.getHeight() - finalGap);
		}

		@Override
		public final float getPrefHeight()
		{
			return this.oldNicknameField.getPrefHeight() + this.newNicknameField.getPrefHeight() + this.gap;
		}

		@Override
		public final float getPrefWidth()
		{
			// The preferred width is a fixed 435, the same design width used in layout().
			return Math.max(435, 435);
		}
	}
}
