/*
 * Click listener that, when the click guard accepts the moment, dismisses the board's footer: it
 * detaches the tooltip listener, removes the footer and hint image from the board, and nulls the
 * reference.
 */
package app.ui2;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class CardReleaseListener extends ClickListener {
	public final GameScreen board;

	public CardReleaseListener(final GameScreen board) {
		this.board = board;
	}

	@Override
	public final void clicked(final InputEvent event, float x, float y) {
		if (ClickGuard.acceptsNow()) {
			GameScreen board2 = this.board;
			Actor footer = board2.footer;
			// The null check makes further clicks do nothing once the footer is gone.
			if (footer != null) {
				footer.removeListener(board2.tooltip);
				board2.removeActor(board2.footer);
				board2.removeActor(board2.hintImage);
				board2.footer = null;
			}
		}
	}
}
