/*
 * Waiting/result dialog for a nickname change. Both of its button callbacks close the dialog, and
 * they also close the nickname screen once the shared sent flag shows the change succeeded.
 */
package app.ui;

@SuppressWarnings("unused")
public final class NicknameMessageDialog extends MessageDialog
{
	@Override
	public final void onOfferChanged() { this.close(); if (this.sent[0]) this.screen.close(); }
	@Override
	public final void onRoundChanged() { this.close(); if (this.sent[0]) this.screen.close(); }

	public final NicknameScreen screen;
	/**
	 * Shared with NicknameChangeCallback. It stays false until a successful response, so a failed
	 * attempt leaves the screen open.
	 */
	public final boolean[] sent;

	public NicknameMessageDialog(String message, boolean[] flag, NicknameScreen screen2)
	{
		super(message);

		this.sent = flag;
		this.screen = screen2;
	}
}
