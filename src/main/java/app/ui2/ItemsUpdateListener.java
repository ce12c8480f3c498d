/*
 * Listens for language changes and, on each one, walks the panel's item list and asks every
 * ChallengeStatusPanel in it to refresh its device name text.
 */
package app.ui2;

import java.util.ArrayList;
import java.util.Iterator;
import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class ItemsUpdateListener implements LanguageListener {
	public final DeviceListPanel panel;

	public ItemsUpdateListener(DeviceListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onLanguageChanged(LanguageChangedEvent event) {
		// The cast assumes items holds an ArrayList of ChallengeStatusPanel, and any other element
		// type fails with ClassCastException.
		Iterator<ChallengeStatusPanel> iterator = ((ArrayList<ChallengeStatusPanel>) this.panel.items).iterator();
		while (iterator.hasNext())
			((ChallengeStatusPanel) iterator.next()).updateDeviceName();
	}
}
