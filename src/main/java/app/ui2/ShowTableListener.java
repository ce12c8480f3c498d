/*
 * Click listener that, when the click guard accepts the owner's left arrow, selects tab 1 of the
 * game screen's toolbar and pushes the toolbar as a view.
 */
package app.ui2;

import app.game3.GameScreen;
import app.game3.TutorialScreenHolder;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ShowTableListener extends ClickListener {
	public final PlayerPanel owner;

	public ShowTableListener(final TutorialScreenHolder holder) {
		owner = holder;
	}

	@Override
	public final void clicked(final InputEvent event, float x, float y) {
		PlayerPanel owner = this.owner;
		// A left-arrow tap pushes the profile view on its profile tab.
		if (ClickGuard.accepts(owner.leftArrow)) {
			// The owner must be a TutorialScreenHolder, the type the constructor takes, to reach
			// its game screen.
			GameScreen game = ((TutorialScreenHolder) owner).game;
			game.toolbar.selectTab(1);
			game.pushView(game.toolbar, true);
		}
	}
}
