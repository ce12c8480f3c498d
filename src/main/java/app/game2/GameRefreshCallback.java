/*
 * Refreshes AppState's online state each time the game list refresh fires.
 */
package app.game2;

import app.events.GameListRefreshListener;

import app.jalnerex.AppState;

public final class GameRefreshCallback implements GameListRefreshListener {
	@Override
	public final void onRefresh() {
		AppState.updateOnlineState();
	}
}
