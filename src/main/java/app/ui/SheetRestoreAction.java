/*
 * Undoes the file-browser overlay on the support form. It detaches the browser from the outer
 * screen's content and shows the form's inputs again. It then restores the outer margins captured
 * when the browser opened.
 */
package app.ui;

import app.ui2.FileBrowserScreen;

public final class SheetRestoreAction implements Runnable
{
	public final SupportScreen.SupportContent popup;
	/**
	 * Margins saved by PermissionResultCallback before it zeroed them.
	 */
	public final float marginLeft;
	public final float marginTop;
	public final float marginRight;
	public final float marginBottom;

	public SheetRestoreAction(SupportScreen.SupportContent popup, float marginLeft, float marginTop, float marginRight, float marginBottom)
	{
		this.popup = popup;
		this.marginLeft = marginLeft;
		this.marginTop = marginTop;
		this.marginRight = marginRight;
		this.marginBottom = marginBottom;
	}

	@Override
	public final void run()
	{
		FileBrowserScreen m = popup.popup;
		SupportScreen outerRef = popup.outer;

        // popup.popup is null once removed, so a second run only shows the inputs and reapplies the
        // margins.
        if (m != null)
        {
            outerRef.content.removeActor(m);
            popup.popup = null;
        }

        popup.messageLabelHidden = null;
        popup.setInputsHidden(false);
        outerRef.setMargins(marginLeft, marginTop, marginRight, marginBottom);
	}
}
