/*
 * Language listener that, on a language change, sets the owning popup's title label to
 * AppState.getProfileRankInfo applied to that popup's messageId.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.jalnerex.AppState;

public final class BalanceUpdateListener implements LanguageListener {
    public final ErrorPopup owner;

    public BalanceUpdateListener(ErrorPopup popup) {
        this.owner = popup;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        owner.titleLabel.setText(AppState.getProfileRankInfo(owner.messageId));
    }
}
