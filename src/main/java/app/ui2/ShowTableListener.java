package app.ui2;

import app.game3.TutorialScreen;
import app.game3.TutorialScreenHolder;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ShowTableListener extends ClickListener {
	public final PlayerPanel owner;

	/**
	 * The holder is stored as a PlayerPanel and cast back to TutorialScreenHolder in draw.
	 */
	public ShowTableListener(final TutorialScreenHolder holder) {
		owner = holder;
	}

	@Override
	public final void clicked(final InputEvent event, float x, float y) {
		PlayerPanel owner = this.owner;
		// A left-arrow tap pushes the tutorial header in mode 1.
		if (ClickGuard.accepts(owner.leftArrow)) {
			TutorialScreen game = ((TutorialScreenHolder) owner).game;
			game.header.setMode(1);
			game.pushView(game.header, true);
		}
	}
}
