/*
 * GameResultPanel built from a GameInfo that also holds two GameScreen references and an
 * app.ui2.GameScreen. QuitConfirmCallback, RefreshCallback and ConfirmActionCallback read these
 * when their timers fire.
 */
package app.screens;

import app.ui.GameResultPanel;
import app.jalnerex.GameInfo;

public final class OnlineModeContext extends GameResultPanel {
	public final GameScreen menuPanel;
	public final GameScreen friendsPanel;
	public final app.ui2.GameScreen connectionListener;

	public OnlineModeContext(GameScreen menu, GameInfo info,
					  GameScreen friends, app.ui2.GameScreen item) {
		super(info);
		menuPanel = menu;
		friendsPanel = friends;
		connectionListener = item;
	}
}
