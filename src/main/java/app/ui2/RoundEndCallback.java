/*
 * Event listener that asks the game screen to update its turn indicator each time the event fires.
 */
package app.ui2;

import app.events.VoidListener;
import app.screens.PlayResultHandler;

public final class RoundEndCallback implements VoidListener {
	public final GameScreen game;

	public RoundEndCallback(final GameScreen game) {
		this.game = game;
	}

	@Override
	public final void onEvent() {
		this.game.updateTurnIndicator();
	}
}
