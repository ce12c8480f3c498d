/*
 * On a language change, refreshes the buddy challenge popup's labels through the static
 * BuddyChallengePopup.updateLabels helper.
 */
package app.online;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class DataUpdateListener implements LanguageListener {
    public final BuddyChallengePopup screen;

    public DataUpdateListener(BuddyChallengePopup screen) {
        this.screen = screen;
    }

    @Override
    public void onLanguageChanged(LanguageChangedEvent event) {
        BuddyChallengePopup.updateLabels(this.screen);
    }
}
