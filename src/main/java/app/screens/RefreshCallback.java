/*
 * Timer listener that clears the friends panel's games and then calls onGamesCleared on the same
 * panel, in that order.
 */
package app.screens;

import app.model.Timer;

public final class RefreshCallback implements Timer.Listener {
	public final OnlineModeContext screen;

	public RefreshCallback(OnlineModeContext context) {
		screen = context;
	}

	@Override
	public final void onFinish() {
		OnlineModeContext context = screen;
		context.friendsPanel.clearGames();
		context.friendsPanel.onGamesCleared();
	}
}
