/*
 * Click handler for a challenge widget: when ClickGuard accepts the click for the owner's accept
 * button, it passes response code 1 to ChallengeWidget.respond for that owner.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;

public final class AcceptClickListener extends ClickListener {
	public final ChallengeWidget owner;

	public AcceptClickListener(ChallengeWidget owner) {
		this.owner = owner;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		ChallengeWidget owner = this.owner;
		if (ClickGuard.accepts(owner.acceptButton)) {
			ChallengeWidget.respond(owner, 1);
		}

	}
}
