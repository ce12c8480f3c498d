/*
 * Language listener that reapplies the friends screen's localized text whenever the language
 * changes.
 */
package app.screens;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class RefreshListener implements LanguageListener {

    public final FriendsScreen screen;

    public RefreshListener(FriendsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        screen.applyLocalizedText();
    }
}
