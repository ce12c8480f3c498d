/*
 * Refreshes a ChallengeDialog's labels whenever the language changes, so its texts follow the
 * newly selected language.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

/**
 * Language change listener that refreshes the dialog's labels.
 */
public final class UpdateListener implements LanguageListener {

    public final ChallengeDialog screen;

    public UpdateListener(ChallengeDialog screen) {
        this.screen = screen;
    }

    @Override  // LanguageListener.onLanguageChanged
    public final void onLanguageChanged(LanguageChangedEvent event) {
        this.screen.updateLabels();
    }
}
