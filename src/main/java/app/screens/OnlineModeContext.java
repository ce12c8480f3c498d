package app.screens;

import app.ui.GameResultPanel;
import app.ui2.GameListItem;
import app.jalnerex.GameInfo;

/**
 * Game info together with the panels and the list item that timer callbacks act on.
 */
public final class OnlineModeContext extends GameResultPanel {
	public final OnlineModeScreen menuPanel;
	public final OnlineModeScreen friendsPanel;
	public final GameListItem connectionListener;

	public OnlineModeContext(OnlineModeScreen menu, GameInfo info,
					  OnlineModeScreen friends, GameListItem item) {
		super(info);
		menuPanel = menu;
		friendsPanel = friends;
		connectionListener = item;
	}
}
