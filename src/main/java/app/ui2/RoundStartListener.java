/*
 * Refresh listener that re-evaluates the table state of every player slot on the game screen, then
 * updates the screen's online status.
 */
package app.ui2;

import app.events.RefreshListener;
import app.screens.PlayResultHandler;

public final class RoundStartListener implements RefreshListener {
	public final GameScreen game;

	public RoundStartListener(final GameScreen game) {
		this.game = game;
	}

	@Override
	public final void onRefresh() {
		GameScreen game = this.game;
		PlayerSlot[] slots = game.playerRows;
		for (PlayerSlot panel : slots) {
			panel.refreshTableState();
		}
		game.updateOnlineStatus();
	}
}
