/*
 * LobbyScreen2 subclass that only keeps a reference to its game screen.
 */
package app.game3;

import app.screens.LobbyScreen2;

public final class SettingsScreenTask extends LobbyScreen2 {
    public final GameScreen game;

    public SettingsScreenTask(final GameScreen gameScreen) {
        this.game = gameScreen;
    }
}
