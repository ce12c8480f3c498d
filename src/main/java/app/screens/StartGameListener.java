/*
 * Language listener that refreshes the lobby title and sets the start button's text to the
 * localized START_GAME string.
 */
package app.screens;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.game3.GameScreenHolder;
import app.jalnerex.AppState;

public final class StartGameListener
    implements LanguageListener
{

    public StartGameListener(GameScreenHolder gamescreenholder)
    {
        screen = gamescreenholder;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent languagechangedevent)
    {
        screen.refreshTitle();
        screen.startButton.setText(AppState.localize("START_GAME"));
    }

    public final LobbyScreen screen;
}
