/*
 * Builds and sends a support ticket from a support form. The form holds the user's email, a
 * free-text message, an optional attached file (on non-WebGL builds) and, when present, the last
 * exception log. onOfferChanged validates the email and message and disables the send button. It
 * then assembles a message with app, device and user details and Base64-encodes any attachment.
 * Finally it dispatches the ticket through SupportEmailCallback while a SupportMessageDialog waits
 * for the reply. That dialog and this screen share a one-element flag that records success, and
 * the dialog re-enables the button when dismissed. Language listeners registered during
 * construction are removed in onDispose.
 */
package app.ui;

import game.service.ProtocolNames;
import inputstate.ClickGuard;
import ads.DeviceInfoProvider;
import app.files.Attachment;
import app.model.AppLogger;
import app.model.Version;
import requests.CreateSupportTicketRequest;
import app.ui2.FileBrowserScreen;
import app.ui2.MenuLayout;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.Settings;
import app.jalnerex.SyncState;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import game.service.EnumMappers;
import game.service.LoginProvider;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.scenes.scene2d.Touchable;

@SuppressWarnings("unused")
public final class SupportScreen extends ScoreSheetPanel
{
	public SupportContent content;

	/**
	 * Registered as a language listener in the constructor, then unregistered and nulled in
	 * onDispose.
	 */
	public SendListener backListener;

	public SupportScreen()
	{
		super(1, 1);

		this.content = new SupportContent(this);
		this.content.emailField.scrollList.setMaxLength(50);
		this.setOverlay(this.content);

		this.backListener = new SendListener(this);

		AppState.dispatcher.addLanguageListener(this.backListener);
		// The email field is capped at 50 characters, matching the upper bound in isMessageValid.
		this.content.emailField.scrollList.setTextFieldListener(new RetryDialogListener(this));

		String localizedSend = AppState.localize("SEND");
		this.primaryButton.setText(localizedSend);

		this.pack();
	}

	@Override
	public final void onDispose()
	{
		SupportContent content2 = this.content;

		// The file-browser popup exists only while one has been opened, so its cancel handler is
		// unregistered only when present.
		if (content2.popup != null)
		{
			AppState.dispatcher.removeLanguageListener(content2.popup.cancelHandler);
			content2.popup.cancelHandler = null;
		}

		AppState.dispatcher.removeLanguageListener(content2.emailListener);
		content2.emailListener = null;
		AppState.dispatcher.removeLanguageListener(this.backListener);
		this.backListener = null;
	}

	@Override
	public final void onOfferChanged()
	{
		// The email is checked first, and isMessageValid updates the field's highlight as a side
		// effect. A bad email returns silently; no popup is shown for it here.
		if (!this.isMessageValid())
		{
			return;
		}

		boolean valid = true;

		if (this.content.messageField.getText().trim().isEmpty())
		{
			String localized = AppState.localize("SUPPORT_NO_MESSAGE");
			MessageDialog message = new MessageDialog(localized);
			AppState.showPopup(message, this);

			valid = false;
		}

		if (!valid)
		{
			return;
		}

		// Disabled from here until SupportMessageDialog re-enables it on dismissal, which blocks a
		// second send while one is pending.
		this.primaryButton.setDisabled(true);

		// The last exception log is attached to the message when it exists
		String logPath = (Gdx.app.getType() == Application.ApplicationType.Desktop ? ".jalnerex-ultimate/" : "").concat("logs/"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The path is the logs folder, prefixed with .jalnerex-ultimate/ only on desktop, followed
		// by exception.last. The file is attached only if it exists on disk.
		if (logPath != null) { logPath = logPath.concat("/exception.last"); } //$NON-NLS-1$
		FileHandle exceptionLog = null;
		if (logPath != null && !logPath.isEmpty())
		{
			exceptionLog = AppState.getFileHandle(logPath);
			if (!exceptionLog.exists())
			{
				exceptionLog = null;
			}
		}

		CreateSupportTicketRequest payload = new CreateSupportTicketRequest();
		payload.ticket = new CreateSupportTicketRequest.SupportTicket();
		payload.ticket.email = this.content.emailField.scrollList.getText().trim();

		DeviceInfoProvider helper = (DeviceInfoProvider) AppState.getPlatformHelper();
		Version appVersion = helper.getAppVersion();
		// A null app version yields an empty version string instead of failing.
		String version = appVersion != null ? appVersion.format(true) : "";
		String buildType = ProtocolNames.getPriceType(1);
		SyncState user = AppState.currentUser;

		// The ticket text is the trimmed user message, then a separator and an app line in the
		// form "Jalnerex Ultimate v<version> (<build type>)", then the device description.
		String details = this.content.messageField.getText().trim() + "\n\n=========================="; //$NON-NLS-1$
		details += "\nJalnerex Ultimate v" + version + " (" + buildType + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		details += "\n" + helper.getDeviceDescription(); //$NON-NLS-1$

		if (user != null)
		{
			details += "\n" + "====="; //$NON-NLS-1$ //$NON-NLS-2$
			// The user line is added only when a user is signed in. The user type comes from
			// EnumMappers.userType.
			details += " ID: " + user.startTime + ", Name: " + user.name + ". Type: " + EnumMappers.userType(user.version) + "====="; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}

		details += "\n"; //$NON-NLS-1$

		if (exceptionLog != null)
		{
			// The exception log's full text is placed between BEGIN and END markers after the
			// details.
			details += "***** BEGIN LOG *****\n"; //$NON-NLS-1$
			details += exceptionLog.readString();
			details += "***** END LOG *****\n"; //$NON-NLS-1$
		}

		payload.ticket.message = details;

		payload.ticket.provider = LoginProvider.Default;
		user = AppState.currentUser;
		// An empty token is sent when there is no user or the user has no description.
		payload.ticket.token = user != null && user.description != null ? user.description : ""; //$NON-NLS-1$

		if (this.content.attachedLog != null)
		{
			String fileName = this.content.attachedLog.file.name();

			int lastIndexOf = fileName.lastIndexOf('.');

			// The attachment type is the uppercased text after the last dot. Example: "crash.log"
			// gives "LOG", and a name without a dot gives "".
			payload.ticket.attachmentType = (lastIndexOf != -1 ? fileName.substring(lastIndexOf + 1) : "").toUpperCase(); //$NON-NLS-1$

			Attachment attachment = this.content.attachedLog;

			// The file contents are read once and kept on the attachment
			if (attachment.bytes == null)
			{
				FileHandle file = attachment.file;
				if (file != null)
				{
					attachment.bytes = file.readBytes();
				}
			}

			// Encoded with Base64Coder's regular alphabet, then sent as a string field of the
			// ticket.
			char[] encoded = Base64Coder.encode(attachment.bytes, Base64Coder.regularMap);
			payload.ticket.attachment = new String(encoded);
		}

		// Shared by the dialog and the callback. The callback sets it on success, and the dialog
		// then closes this screen.
		boolean[] flag = { false };

		String localized = AppState.localize("PLEASE_WAIT");
		SupportMessageDialog message = new SupportMessageDialog(localized, flag, this);
		message.setMargins(0, 0, 0, 0);
		message.setPrimaryShown(false);
		message.setIconShown(false);
		String localized2 = AppState.localize("OK");
		message.primaryButton.setText(localized2);
		AppState.showPopup(message, this);

		String endpoint = Settings.avatarUrl;
		// The exception log handle is passed on so that the callback can delete the file after a
		// successful send.
		new SupportEmailCallback(endpoint, message, flag, exceptionLog).dispatch(payload);
	}

	/**
	 * Accepts a trimmed email of 5 to 50 characters, inclusive, that also passes ClickGuard.isValidEmail. The
	 * email title highlight is set to match the result.
	 */
	public final boolean isMessageValid()
	{
		String message = this.content.emailField.scrollList.getText().trim();

		// The checks short-circuit, so input such as "a@b" (3 characters) fails on length before
		// ClickGuard.isValidEmail is called.
		if (message.length() < 5 || message.length() > 50 || !ClickGuard.isValidEmail(message))
		{
			this.content.emailField.setTitleHighlight(false);

			return false;
		}

		this.content.emailField.setTitleHighlight(true);

		return true;
	}

	/**
	 * Lays out the support form: title, email field, an optional attachment row and the message
	 * area, stacked top to bottom. While a file-browser popup is open, that popup fills the whole
	 * area instead.
	 */
	public final class SupportContent extends WidgetGroup
	{
		public final SupportScreen outer = SupportScreen.this;
		public final Label titleLabel;
		/**
		 * Despite its name, this button gets AttachFileClickListener, and the attachment icon and
		 * label are placed over it.
		 */
		public TextButton sendButton;
		public Image attachmentIcon;
		public TextureRegionDrawable attachIcon;
		public TextureRegionDrawable detachIcon;
		public Label attachmentLabel;
		public final MenuLayout emailField;
		public final TextArea messageField;
		/**
		 * Set while a file browser is open. onDispose also reads its cancelHandler to unregister
		 * it.
		 */
		public FileBrowserScreen popup;
		public SupportLabelRefresher emailListener;

		/**
		 * These spacing and size constants are used by both layout() and getPrefHeight(), so
		 * changing one keeps the two in agreement.
		 */
		public final float spacing = 20;
		public final float smallSpacing = 15;
		public final float messageHeight = 240;
		public final float attachmentHeight = 50;

		/**
		 * The file chosen for upload, or null. Its bytes are read lazily and cached by
		 * onOfferChanged.
		 */
		public Attachment attachedLog;
		public final java.lang.ref.WeakReference lifecycleOwner;
		public FileBrowserScreen messageLabelHidden;

		public SupportContent(SupportScreen screen)
		{
			super();

			this.lifecycleOwner = new java.lang.ref.WeakReference(screen);

			Label.LabelStyle labelStyle1 = new Label.LabelStyle();
			labelStyle1.font = Assets.font38;
			labelStyle1.fontColor = Color.WHITE;

			this.titleLabel = new Label("", labelStyle1);
			// Align value 1 centers the title. It is not touchable, so clicks pass through to
			// widgets below it.
			this.titleLabel.setAlignment(1);
			this.titleLabel.setTouchable(Touchable.disabled);
			this.addActor(this.titleLabel);

			this.emailField = new MenuLayout(false);
			this.addActor(this.emailField);

			if (isFeedbackEnabled())
			{
				TextButton.TextButtonStyle scalarStyle = new TextButton.TextButtonStyle();
				scalarStyle.up = new NinePatchDrawable(new NinePatch(Assets.greenButton, 16, 16, 16, 16));
				scalarStyle.font = Assets.font24;
				scalarStyle.fontColor = Color.WHITE;

				this.sendButton = new TextButton("", scalarStyle);
				this.addActor(this.sendButton);

				this.attachIcon = new TextureRegionDrawable(Assets.attachmentAddButton);
				this.detachIcon = new TextureRegionDrawable(Assets.attachmentRemoveButton);
				this.attachmentIcon = new Image(this.attachIcon);
				this.attachmentIcon.setTouchable(Touchable.disabled);
				this.addActor(this.attachmentIcon);

				Label.LabelStyle labelStyle = new Label.LabelStyle();
				labelStyle.font = Assets.font24;
				labelStyle.fontColor = Color.WHITE;

				this.attachmentLabel = new Label("", labelStyle);
				this.attachmentLabel.setTouchable(Touchable.disabled);
				// Align value 8 left-aligns the attachment name, and long names are cut with an
				// ellipsis.
				this.attachmentLabel.setAlignment(8);
				this.attachmentLabel.setEllipsis("..."); //$NON-NLS-1$
				this.addActor(this.attachmentLabel);
			}

			TextField.TextFieldStyle scalarStyle2 = new TextField.TextFieldStyle();
			scalarStyle2.font = Assets.font24;
			scalarStyle2.background = new NinePatchDrawable(new NinePatch(Assets.greenButton, 16, 16, 16, 16));

			scalarStyle2.fontColor = Color.WHITE;
			scalarStyle2.cursor = new TextureRegionDrawable(Assets.textCursorDot);
			scalarStyle2.selection = new TextureRegionDrawable(Assets.textSelectionDot);

			this.messageField = new TextArea("", scalarStyle2);
			// Align value 10 (top and left) starts the text at the upper-left corner. Focus
			// traversal is off so Tab does not move focus out of the area.
			this.messageField.setAlignment(10);
			this.messageField.setFocusTraversal(false);
			this.addActor(this.messageField);

			this.emailListener = new SupportLabelRefresher(this);
			AppState.dispatcher.addLanguageListener(this.emailListener);

			if (isFeedbackEnabled())
			{
				AttachFileClickListener clickHandler = new AttachFileClickListener(this);
				this.sendButton.addListener(clickHandler);
			}

			this.setLabels();

			this.pack();
		}

		@Override
		public final void layout()
		{
			AppLogger.verbose("Layout"); //$NON-NLS-1$

			// While the popup is shown, only the popup is sized and the form widgets keep their
			// previous bounds.
			if (this.popup != null)
			{
				this.popup.setSize(this.getWidth(), this.getHeight());
			}

			else
			{
				// The title spans the width minus 5 on each side and is placed at the top.
				// ProtocolNames.setOffset sets its horizontal position.
				this.titleLabel.setWidth(this.getWidth() - 2 * 5);
				this.titleLabel.setHeight(this.titleLabel.getPrefHeight());
				ProtocolNames.setOffset(this.titleLabel.getWidth(), 0.5f, this.getWidth() * 0.5f, this.titleLabel);
				this.titleLabel.setY(this.getHeight() - this.titleLabel.getHeight());

				this.emailField.setWidth(435);
				this.emailField.setHeight(this.emailField.getPrefHeight());
				// The email field is 435 wide and sits 15 below the title.
				this.emailField.setPosition(0, this.titleLabel.getY() - this.emailField.getHeight() - this.smallSpacing);

				float yAnchor = this.emailField.getY();

				if (isFeedbackEnabled())
				{
					// The attachment row is 40 narrower than the email field (20 inset on each
					// side), 50 tall, and sits 20 below the email field.
					this.sendButton.setWidth(this.emailField.getWidth() - 2 * 20);
					this.sendButton.setHeight(this.attachmentHeight);
					this.sendButton.setPosition(20, this.emailField.getY() - this.sendButton.getHeight() - this.spacing);

					// The icon is one unit taller than the row and drops one unit below it. Its
					// width is derived from its height by UiHelper.scaleHeight, and it is
					// right-aligned with the row.
					this.attachmentIcon.setHeight(1 + this.sendButton.getHeight());
					this.attachmentIcon.setWidth(UiHelper.scaleHeight(this.attachmentIcon, this.attachmentIcon.getHeight()));
					this.attachmentIcon.setX(this.sendButton.getX() + this.sendButton.getWidth() - this.attachmentIcon.getWidth());
					this.attachmentIcon.setY(this.sendButton.getY() - 1);

					// The label starts 14 in from the row's left edge and leaves 4 before the
					// icon.
					this.attachmentLabel.setWidth(this.sendButton.getWidth() - this.attachmentIcon.getWidth() - 14 - 4);
					this.attachmentLabel.setHeight(this.sendButton.getHeight());
					this.attachmentLabel.setX(this.sendButton.getX() + 14);
					this.attachmentLabel.setY(this.sendButton.getY());

					yAnchor = this.sendButton.getY();
				}

				// The message area is anchored 20 below the attachment row when that row exists,
				// otherwise 20 below the email field.
				this.messageField.setWidth(this.emailField.getWidth() - 2 * 20);
				this.messageField.setHeight(this.messageHeight);
				this.messageField.setPosition(20, yAnchor - this.messageField.getHeight() - this.spacing);
			}
		}

		@Override
		public final float getPrefHeight()
		{
			// The preferred height sums the stacked parts. Example: a title of 40 and an email
			// field of 60 give 40 + 15 + 60 + 20 + 240 = 375. With feedback enabled, 50 + 20 more
			// gives 445.
			float height = this.titleLabel.getPrefHeight() + this.smallSpacing + this.emailField.getPrefHeight() + this.spacing + this.messageHeight;

			if (isFeedbackEnabled()) height += this.attachmentHeight + this.spacing;

			return height;
		}

		public final void setLabels()
		{
			String localizedTitle = AppState.localize("SUPPORT");
			this.titleLabel.setText(localizedTitle);
			String localizedEmail = AppState.localize("YOUR_EMAIL");
			this.emailField.titleLabel.setText(localizedEmail);

			// The attachment label is reset to its placeholder only when nothing is attached, so a
			// language change does not overwrite a shown file name.
			boolean attachmentNull = false; if (this.attachedLog == null) attachmentNull = true;

			if (isFeedbackEnabled() && attachmentNull)
			{
				String localizedAttachment = AppState.localize("ATTACHMENT");
				this.attachmentLabel.setText(localizedAttachment);
			}
		}

		@Override
		public final float getPrefWidth()
		{
			// The preferred width is the screen's preferred width minus its left and right
			// margins.
			return SupportScreen.this.getPrefWidth() - SupportScreen.this.marginLeft - SupportScreen.this.marginRight;
		}

		/**
		 * Passing null restores the placeholder text and the attach icon. A file shows its name
		 * and the detach icon. This method uses attachmentIcon without the isFeedbackEnabled
		 * check, so it expects the feedback controls to exist.
		 */
		public final void setAttachment(Attachment attachment)
		{
			this.attachedLog = attachment;

			if (this.attachedLog == null)
			{
				this.setLabels();
				this.attachmentIcon.setDrawable(this.attachIcon);
			}

			else
			{
				String truncatedText = this.attachedLog.file.name();
				this.attachmentLabel.setText(truncatedText);
				this.attachmentIcon.setDrawable(this.detachIcon);
			}
		}

		public final void setInputsHidden(boolean hidden)
		{
			// Every control is shown unless hidden.
			boolean shown = !hidden;
			// The screen's own bonus, notes, icon and primary controls are toggled along with the
			// form widgets.
			SupportScreen.this.setBonusShown(shown);
			SupportScreen.this.setNotesShown(shown);
			SupportScreen.this.setIconShown(shown);
			SupportScreen.this.setPrimaryShown(shown);
			this.titleLabel.setVisible(shown);
			this.emailField.setVisible(shown);
			this.messageField.setVisible(shown);

			// The feedback widgets exist only when feedback is enabled, so they are toggled only
			// then.
			if (isFeedbackEnabled())
			{
				this.sendButton.setVisible(shown);
				this.attachmentLabel.setVisible(shown);
				this.attachmentIcon.setVisible(shown);
			}
		}

		/**
		 * Attachment features are enabled on every platform except WebGL.
		 */
		public static boolean isFeedbackEnabled()
		{
			return !Settings.isWebGL();
		}
	}
}
