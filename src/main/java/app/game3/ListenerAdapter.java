/*
 * Implements the lobby screen listener interface without overriding anything here; it only keeps
 * the game screen.
 */
package app.game3;

import app.screens.LobbyScreen3;

public final class ListenerAdapter implements LobbyScreen3.Listener {
    public final GameScreen game;

    public ListenerAdapter(final GameScreen game) {
        this.game = game;
    }
}
