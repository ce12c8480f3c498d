/*
 * Action that calls sendGameLog(false) on the GameLogSender given at construction when it is
 * executed.
 */
package app.model;

import app.events.Action;

public final class ExitAction implements Action {

	public final GameLogSender screen;

	public ExitAction(GameLogSender screen) {
		this.screen = screen;
	}

	@Override
	public final void execute() {
		screen.sendGameLog(false);
	}
}
