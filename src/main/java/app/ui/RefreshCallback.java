/*
 * Passes each language-change event on to the owning ResetPasswordPanel, which re-applies its
 * labels through setLabels; the event's contents are not used.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class RefreshCallback implements LanguageListener {
    public final EmailDialog.ResetPasswordPanel owner;

    public RefreshCallback(EmailDialog.ResetPasswordPanel aOwner) {
        owner = aOwner;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent pEvent) {
        owner.setLabels();
    }
}
