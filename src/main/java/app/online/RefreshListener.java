/*
 * Passes language-change events to the static refreshStakeLabels of its online popup widget, so
 * the stake labels are redrawn.
 */
package app.online;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class RefreshListener implements LanguageListener {

	public final OnlineLevelPopupWidget owner;

	public RefreshListener(OnlineLevelPopupWidget owner) {
		this.owner = owner;
	}

	@Override
	public final void onLanguageChanged(LanguageChangedEvent me) {
		OnlineLevelPopupWidget.refreshStakeLabels(owner);
	}
}
