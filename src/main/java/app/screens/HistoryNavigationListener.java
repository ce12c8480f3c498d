/*
 * On a language change, sets the owning HistoryScreen's title and the history list's empty-history
 * text again from the current localized strings.
 */
package app.screens;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.jalnerex.AppState;

public final class HistoryNavigationListener implements LanguageListener {

    public final HistoryScreen owner;

    public HistoryNavigationListener(HistoryScreen screen) {
        super();
        owner = screen;
    }

    @Override
    public void onLanguageChanged(LanguageChangedEvent event) {
        HistoryScreen screen = owner;
        screen.setTitle(AppState.localize("HISTORY"));
        screen.historyList.setText(AppState.localize("NO_GAME_IN_HISTORY"));
        return;
    }
}
