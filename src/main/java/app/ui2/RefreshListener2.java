/*
 * Language listener that has the winnings layout redo its winnings text on each language change.
 */
package app.ui2;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class RefreshListener2 implements LanguageListener {

	public final WinningsLayout target;

	public RefreshListener2(WinningsLayout target) {
		this.target = target;
	}

	@Override
	public final void onLanguageChanged(LanguageChangedEvent event) {
		this.target.updateWinningsText();
	}
}
