/*
 * When the timer finishes, tells the message panel that its content changed.
 */
package app.ui2;

import app.model.Timer;

public final class ResetCallback implements Timer.Listener {
	public final MessagePanel owner;

	public ResetCallback(MessagePanel messagePanel) {
		owner = messagePanel;
	}

	@Override
	public void onFinish()
	{
		owner.onContentChanged();
	}
}
