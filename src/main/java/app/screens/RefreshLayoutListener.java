/*
 * Language listener that calls the game list screen's showNoGames whenever the language changes;
 * nothing in the event itself is read.
 */
package app.screens;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class RefreshLayoutListener implements LanguageListener {

    public final GameListScreen screen;

    public RefreshLayoutListener(GameListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        screen.showNoGames();
    }
}
