/*
 * Waiting/result dialog for a support ticket. Both button callbacks close the dialog and close the
 * support screen after a successful send. They also re-enable the screen's send button, which
 * onOfferChanged disabled before dispatching.
 */
package app.ui;

@SuppressWarnings("unused")
public final class SupportMessageDialog extends MessageDialog
{
	@Override
	public final void onOfferChanged() { this.close(); if (this.sent[0]) this.screen.close(); this.screen.primaryButton.setDisabled(false); }
	@Override
	public final void onRoundChanged() { this.close(); if (this.sent[0]) this.screen.close(); this.screen.primaryButton.setDisabled(false); }

	public final SupportScreen screen;
	/**
	 * Shared with SupportEmailCallback. It becomes true only on a successful response.
	 */
	public final boolean[] sent;

	public SupportMessageDialog(String message, boolean[] flag, SupportScreen screen2)
	{
		super(message);
		this.sent = flag;
		this.screen = screen2;
	}
}
