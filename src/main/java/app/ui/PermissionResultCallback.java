/*
 * Acts on the storage-permission answer for the support form. A denial does nothing, and a grant
 * while an attachment is present clears that attachment. Otherwise a file browser opens over the
 * form, and its cancel action restores the previous state.
 */
package app.ui;

import app.model.AppLogger;
import permissions.PermissionCallback;
import app.ui2.FileBrowserScreen;
import app.jalnerex.AppState;
import game.service.AndroidPermission;

public final class PermissionResultCallback implements PermissionCallback
{
	public final SupportScreen.SupportContent popup;

	public PermissionResultCallback(SupportScreen.SupportContent popup)
	{
		this.popup = popup;
	}

	@Override
	public final void onPermissionResult(AndroidPermission permissionType, boolean isGranted)
	{
		AppLogger.debug("Permission: " + permissionType + ". Granted: " + isGranted);

		if (!isGranted)
			return;

		if (popup.attachedLog != null)
		{
			popup.setAttachment(null);
			return;
		}

		ScoreSheetPanel m = popup.outer;

		// The outer sheet's margins are saved before being zeroed, so SheetRestoreAction can put
		// them back on cancel.
		final float fMarginLeft = m.marginLeft;
		final float fMarginTop = m.marginTop;
		final float fMarginRight = m.marginRight;
		final float fMarginBottom = m.marginBottom;

		AppState.getPlatformHelper();

		popup.messageLabelHidden = null;

		FileBrowserScreen fd = new FileBrowserScreen();

		popup.popup = fd;
		popup.messageLabelHidden = fd;

		fd.cancelCallback = new SheetRestoreAction(popup, fMarginLeft, fMarginTop, fMarginRight, fMarginBottom);

		// Inputs are hidden and the margins zeroed, which re-runs the sheet's layout, so the
		// browser sized to the form below covers it fully.
		popup.setInputsHidden(true);
		m.setMargins(0f, 0f, 0f, 0f);

		float width = popup.getWidth();
		float height = popup.getHeight();

		popup.popup.setSize(width, height);
		popup.addActor(popup.popup);
	}
}
