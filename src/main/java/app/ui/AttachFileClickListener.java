/*
 * Asks for read access to external storage when the support form's attach control is tapped, then
 * hands the answer to a PermissionResultCallback bound to the same form. The owning SupportScreen
 * is reached through a weak reference, and the request goes through a PermissionRequester built on
 * the platform's AndroidLauncher.
 */
package app.ui;

import inputstate.ClickGuard;
import ads.DeviceInfoProvider;
import ads.PermissionRequester;
import app.model.AppLogger;
import app.jalnerex.AppState;
import com.zalmelia.yatzyultimate.droid.AndroidLauncher;
import game.service.AndroidPermission;

import java.lang.ref.WeakReference;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class AttachFileClickListener extends ClickListener
{
	public final SupportScreen.SupportContent popup;

	public AttachFileClickListener(SupportScreen.SupportContent popup)
	{
		super();
		this.popup = popup;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y)
	{
		// Clicks that ClickGuard rejects for the send button are dropped before any permission
		// work starts.
		if (!ClickGuard.accepts(popup.sendButton))
			return;

		// lifecycleOwner is a WeakReference, so get() returns null once the screen has been
		// collected, and then nothing is requested.
		final SupportScreen popupRef = (SupportScreen) popup.lifecycleOwner.get();

		if (popupRef == null)
		{
			AppLogger.warn("No SupportTicketPopup");
			return;
		}

		DeviceInfoProvider info = (DeviceInfoProvider) AppState.getPlatformHelper();
		AndroidLauncher launcher = info.getLauncher();
		PermissionRequester requester = new PermissionRequester(launcher);
		requester.request(AndroidPermission.ReadExternalStorage, AppState.localize("PERMISSION_RATIONALE_ATTACH_FILE"), popupRef, new PermissionResultCallback(popup));
	}
}
