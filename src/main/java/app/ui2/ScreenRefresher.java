/*
 * Language listener that reruns its OnlineResultLayout's updateLabels, so its texts follow a
 * language change.
 */
package app.ui2;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class ScreenRefresher implements LanguageListener {

    public final OnlineResultLayout owner;

    public ScreenRefresher(OnlineResultLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onLanguageChanged(LanguageChangedEvent event) {
        owner.updateLabels();
    }

}
