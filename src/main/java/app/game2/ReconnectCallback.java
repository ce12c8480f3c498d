/*
 * Timer listener that shows the controller's main screen when the timer finishes.
 */
package app.game2;

import app.model.Timer;

public final class ReconnectCallback implements Timer.Listener {
	public final JalnerexGame controller;

	public ReconnectCallback(JalnerexGame jalnerexGame) {
		controller = jalnerexGame;
	}

	@Override
	public final void onFinish() {
		controller.showMainScreen();
	}
}
