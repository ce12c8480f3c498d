package app.screens;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.stages.NearbyLobbyView;
import app.jalnerex.AppState;

public final class NearbyPlayersReadyListener implements LanguageListener {
    public final LobbyScreen3 screen;

    public NearbyPlayersReadyListener(NearbyLobbyView screen) {
        this.screen = screen;
    }

    /**
     * Re-applies the localized title and start button text after a language change, then refreshes
     * the player list.
     */
    @Override
    public void onLanguageChanged(LanguageChangedEvent event) {
        this.screen.setTitle(AppState.localize("NEARBY_PLAYERS"));
        this.screen.startButton.setText(AppState.localize("START_GAME"));
        this.screen.playerList.refresh();
    }
}
