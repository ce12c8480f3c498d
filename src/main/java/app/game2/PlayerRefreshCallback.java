/*
 * Calls AppState.updateOnlineState each time onRefresh is invoked, exactly as GameRefreshCallback
 * does.
 */
package app.game2;

import app.events.OnlineRefreshListener;

import app.jalnerex.AppState;

public final class PlayerRefreshCallback implements OnlineRefreshListener {
	@Override
	public final void onRefresh() {
		AppState.updateOnlineState();
	}
}
