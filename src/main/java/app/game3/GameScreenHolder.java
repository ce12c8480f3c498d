/*
 * Lobby screen subclass that only keeps a reference to the game screen it belongs to.
 */
package app.game3;

import app.screens.LobbyScreen;

public final class GameScreenHolder extends LobbyScreen {
    public final GameScreen game;

    public GameScreenHolder(final GameScreen gameScreen) {
        this.game = gameScreen;
    }
}
