/*
 * When match configs arrive, asks the owning online popup widget to recompute its stake
 * information.
 */
package app.online;

import app.events.MatchConfigsListener;

public final class ResetListener implements MatchConfigsListener {

	public final OnlineLevelPopupWidget owner;

	public ResetListener(OnlineLevelPopupWidget owner) {
		this.owner = owner;
	}

	@Override
	public final void onMatchConfigsReceived() {
		owner.updateStakeInfo();
	}
}
