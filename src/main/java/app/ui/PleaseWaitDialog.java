/*
 * Message dialog shown while registration runs. Both callbacks close it, and they also close the
 * register screen once the shared flag's first element is true.
 */
package app.ui;

public final class PleaseWaitDialog extends MessageDialog {
	public final boolean[] finishedFlag;
	public final RegisterScreen registerScreen;

	/**
	 * finishedFlag is the same one-element array that RegisterCallback sets on success, which is
	 * how the callback signals this dialog.
	 */
	public PleaseWaitDialog(String message, boolean[] finishedFlag, RegisterScreen registerScreen) {
		super(message);
		this.finishedFlag = finishedFlag;
		this.registerScreen = registerScreen;
	}

	// Closes this dialog and, once registration succeeded, the register screen too
	@Override
	public final void onOfferChanged() {
		close();
		if (finishedFlag[0]) {
			registerScreen.close();
		}
	}

	@Override
	public final void onRoundChanged() {
		close();
		if (finishedFlag[0]) {
			registerScreen.close();
		}
	}
}
