/*
 * Language-change listener for the nearby-players lobby. It re-localizes the title and the start
 * button label, then has the player list refresh its message in the new language.
 */
package app.screens;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.game3.MenuScreenTask;
import app.jalnerex.AppState;

public final class NearbyPlayersReadyListener implements LanguageListener {
    public final LobbyScreen3 screen;

    public NearbyPlayersReadyListener(MenuScreenTask screen) {
        this.screen = screen;
    }

    @Override
    public void onLanguageChanged(LanguageChangedEvent event) {
        this.screen.setTitle(AppState.localize("NEARBY_PLAYERS"));
        this.screen.startButton.setText(AppState.localize("START_GAME"));
        this.screen.playerList.updateMessage();
    }
}
