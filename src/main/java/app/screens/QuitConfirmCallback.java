/*
 * Timer listener that, when it fires, builds a yes/no confirmation popup. The popup is a
 * RemoveGameTask given the context's menuPanel and connectionListener, with the localized quit
 * message and confirmation joined by a blank line. It is shown through AppState.showPopup.
 */
package app.screens;

import app.model.Timer;
import app.ui.ConfirmPopup2;
import app.jalnerex.AppState;

public final class QuitConfirmCallback implements Timer.Listener {
	public final OnlineModeContext screen;

	public QuitConfirmCallback(OnlineModeContext context) {
		screen = context;
	}

	@Override
	public final void onFinish() {
		OnlineModeContext context = screen;
		GameScreen menu = context.menuPanel;
		app.ui2.GameScreen item = context.connectionListener;
		int quitResult = GameScreen.NO_LEVEL;
		String s = AppState.localize("ONLINE_MODE_QUIT_MESSAGE") + "\n\n" + AppState.localize("ONLINE_MODE_QUIT_CONFIRM");
		ConfirmPopup2 popup;
		popup = new RemoveGameTask(menu, s, item);
		popup.setOkLabel(AppState.localize("YES"));
		popup.setCancelLabel(AppState.localize("NO"));
		AppState.showPopup(popup, null);
	}
}
