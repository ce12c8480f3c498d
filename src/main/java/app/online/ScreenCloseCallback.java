/*
 * On each language change, makes the owning BetPopup run updateWinnings so the winnings are
 * rebuilt for the new language.
 */
package app.online;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class ScreenCloseCallback implements LanguageListener {
    public final BetPopup owner;

    public ScreenCloseCallback(BetPopup ownerRef) {
        super();
        this.owner = ownerRef;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        owner.updateWinnings();
    }
}
