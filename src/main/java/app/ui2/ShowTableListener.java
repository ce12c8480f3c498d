package app.ui2;

import app.game3.TutorialScreen;
import app.game3.TutorialScreenHolder;
import app.input.Codec;
import app.scene.TouchEvent;
import app.widgets.input.DrawListener;

public final class ShowTableListener extends DrawListener {
	public final PlayerPanel owner;

	/**
	 * The holder is stored as a PlayerPanel and cast back to TutorialScreenHolder in draw.
	 */
	public ShowTableListener(final TutorialScreenHolder holder) {
		owner = holder;
	}

	@Override
	public final void draw(final TouchEvent event, float x, float y) {
		PlayerPanel owner = this.owner;
		// A left-arrow tap pushes the tutorial header in mode 1.
		if (Codec.isTapped(owner.leftArrow)) {
			TutorialScreen game = ((TutorialScreenHolder) owner).game;
			game.header.setMode(1);
			game.pushView(game.header, true);
		}
	}
}
