/*
 * Confirmation popup that applies the stored profile and index as a bet on the board's game
 * session when its offer changes.
 */
package app.ui2;

import app.match.GameSession;
import app.ui.ConfirmPopup2;
import app.jalnerex.PlayerProfile;

public final class ActionButton extends ConfirmPopup2 {

	public final GameScreen board;
	public final PlayerProfile action;
	public final int index;

	public ActionButton(final GameScreen board, String message, final PlayerProfile actionX, int actionIdx) {
		super(message, 1);
		this.board = board;
		this.action = actionX;
		this.index = actionIdx;
	}

	@Override
	public final void onOfferChanged() {
		GameScreen board = this.board;
		GameSession session = board.game;

		if (session.applyBet(this.action, this.index)) {
			if (!session.isFinished()) {
				board.scoreTable.clearPicks();
			}
		}
		// Closes whether or not the bet was accepted; picks are cleared only when the bet was
		// accepted and the game goes on.
		this.close();
	}
}
