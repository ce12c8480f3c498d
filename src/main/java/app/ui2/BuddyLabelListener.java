/*
 * Refreshes the two section headers of a BuddiesPanel whenever the language changes, so both
 * headers take their text again from AppState.localize and don't keep the old language.
 */
package app.ui2;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.jalnerex.AppState;

public final class BuddyLabelListener implements LanguageListener {

    public final BuddiesPanel panel;

    public BuddyLabelListener(BuddiesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        BuddiesPanel panel = this.panel;

        panel.buddiesHeader.setText(AppState.localize("BUDDIES"));
        panel.requestsHeader.setText(AppState.localize("BUDDY_REQUESTS"));
    }

}
