package app.ui2;

import app.scene.TouchEvent;
import app.widgets.input.DrawListener;
import java.util.Iterator;

public final class ListenerNotifier extends DrawListener {
	public final ChallengeStatusPanel owner;

	public ListenerNotifier(final ChallengeStatusPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void draw(final TouchEvent event, float x, float y) {
		ChallengeStatusPanel owner = this.owner;
		if (!owner.inviteButton.disabled) {
			Iterator iterator = owner.history.iterator();

			while (iterator.hasNext()) {
				ChallengeStatusPanel.StatusListener listener = (ChallengeStatusPanel.StatusListener) iterator
						.next();
				listener.onStatus(owner);
			}
		}
	}
}
