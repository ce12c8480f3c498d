/*
 * A language listener that rewrites an email dialog's primary button caption with the localized
 * CONFIRM text whenever the language changes, so the caption follows the new locale.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.jalnerex.AppState;

public final class ConfirmListener2 implements LanguageListener {
    public final EmailDialog screen;

    public ConfirmListener2(EmailDialog screen) {
        this.screen = screen;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent language) {
        EmailDialog dialog = this.screen;
        dialog.primaryButton.setText(AppState.localize("CONFIRM"));
    }
}
