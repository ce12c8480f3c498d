package app.ui2;

import app.input.Codec;
import app.scene.Actor;
import app.scene.TouchEvent;
import app.widgets.input.DrawListener;

public final class CardReleaseListener extends DrawListener {
	public final GameScreen board;

	public CardReleaseListener(final GameScreen board) {
		this.board = board;
	}

	@Override
	public final void draw(final TouchEvent event, float x, float y) {
		// Applies the tooltip and removes footer and hint once; after footer is nulled, later
		// presses do nothing.
		if (Codec.isPressed()) {
			GameScreen board2 = this.board;
			Actor footer = board2.footer;
			if (footer != null) {
				footer.setTooltip(board2.tooltip);
				board2.removeActor(board2.footer);
				board2.removeActor(board2.hintImage);
				board2.footer = null;
			}
		}
	}
}
