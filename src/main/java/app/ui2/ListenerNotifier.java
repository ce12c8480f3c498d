/*
 * Click listener that, unless the owner's invite button is disabled, tells every status listener
 * in the owner's history list, in list order, that the owner was selected.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import java.util.Iterator;

public final class ListenerNotifier extends ClickListener {
	public final ChallengeStatusPanel owner;

	public ListenerNotifier(final ChallengeStatusPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void clicked(final InputEvent event, float x, float y) {
		ChallengeStatusPanel owner = this.owner;
		if (!owner.inviteButton.isDisabled()) {
			Iterator iterator = owner.history.iterator();

			while (iterator.hasNext()) {
				ChallengeStatusPanel.StatusListener listener = (ChallengeStatusPanel.StatusListener) iterator
						.next();
				listener.onItemSelected(owner);
			}
		}
	}
}
