/*
 * Timer callback that, when it finishes, pushes the game board view onto the game screen.
 */
package app.game3;

import app.model.Timer;

public final class MenuReturnCallback implements Timer.Listener {

    public final GameScreen game;

    public MenuReturnCallback(final GameScreen gameScreen) {
        this.game = gameScreen;
    }

    @Override
    public void onFinish() {
        game.pushView(game.gameBoard, true);
    }
}
