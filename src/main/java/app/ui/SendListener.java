/*
 * On each language change, sets the support screen's primary button text to the localized SEND
 * string; the event's contents are not used.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.jalnerex.AppState;

public final class SendListener implements LanguageListener {
    public final SupportScreen dialog;

    public SendListener(final SupportScreen dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLanguageChanged(final LanguageChangedEvent event) {
        final SupportScreen dialog = this.dialog;
        dialog.primaryButton.setText(AppState.localize("SEND"));
    }
}
