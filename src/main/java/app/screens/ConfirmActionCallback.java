/*
 * Timer listener that, when it fires, clears the friends panel's games and sends playerName as a
 * text message through GameClient. It shows the loading view only if sendTextMessage returns true.
 */
package app.screens;

import app.model.Timer;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;

public final class ConfirmActionCallback implements Timer.Listener {
	public final OnlineModeContext screen;
	public final String playerName;

	public ConfirmActionCallback(OnlineModeContext context, String s) {
		screen = context;
		playerName = s;
	}

	@Override
	public final void onFinish() {
		OnlineModeContext context = screen;
		context.friendsPanel.clearGames();
		boolean flag = GameClient.getInstance().sendTextMessage(playerName);
		if(flag) {
			AppState.showLoadingView();
		}
	}
}
