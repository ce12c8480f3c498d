package app.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;

public final class MenuClickListener extends ClickListener {
	public final ChallengeWidget menu;

	public MenuClickListener(ChallengeWidget menu) {
		this.menu = menu;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		ChallengeWidget menu = this.menu;
		// Responds with 1 only while the accept button is clickable. Other clicks are ignored.
		if (ClickGuard.accepts(menu.acceptButton)) {
			ChallengeWidget.respond(menu, 1);
		}

	}
}
