package app.ui2;

import app.events.EventCallback;
import app.screens.PlayResultHandler;

public final class RoundEndCallback implements EventCallback {
	public final GameScreen game;

	public RoundEndCallback(final GameScreen game) {
		this.game = game;
	}

	/**
	 * Refreshes the turn indicator on each event.
	 */
	@Override
	public final void onEvent() {
		this.game.updateTurnIndicator();
	}
}
