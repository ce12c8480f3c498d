/*
 * LobbyScreen3 subclass that adds only a reference to its game screen.
 */
package app.game3;

import app.screens.LobbyScreen3;

public final class MenuScreenTask extends LobbyScreen3 {

    public final GameScreen game;

    public MenuScreenTask(final GameScreen gameScreen) {
        this.game = gameScreen;
    }
}
