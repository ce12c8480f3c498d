package app.ui2;

import app.ui.NotEnoughChipsDialog;

public final class BackAction extends NotEnoughChipsDialog {
	public final ChallengeWidget owner;

	public BackAction(ChallengeWidget challengeWidget, String titleText) {
		super(titleText);
		owner = challengeWidget;
	}

	/**
	 * Overrides onOfferChanged so that it only forwards to the owner's sendGsid.
	 */
	@Override
	public void onOfferChanged()
	{
		owner.sendGsid();
	}
}
