/*
 * Forwards every language change to the owning OfferPopup's onOfferPurchased hook; the popup
 * registers and removes this listener.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class OfferDismissListener implements LanguageListener
{
	public final OfferPopup owner;

	public OfferDismissListener(OfferPopup owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onLanguageChanged(LanguageChangedEvent event)
	{
		owner.onOfferPurchased();
	}
}
