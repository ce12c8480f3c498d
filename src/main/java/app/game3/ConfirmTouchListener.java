/*
 * Reacts to session messages of type 3 by showing the game board with the held session as its only
 * game; messages of every other type are ignored.
 */
package app.game3;

import inputstate.ClickGuard;
import app.match.GameSession;
import app.match.GameSession2;
import messaging.GameMessage;

public final class ConfirmTouchListener extends GameSession.Listener {
    public final GameSession2 listener;
    public final GameScreenHolder screen;

    public ConfirmTouchListener(final GameScreenHolder gameScreen, final ResumeMenuTask gameListener) {
        this.screen = gameScreen;
        this.listener = gameListener;
    }

    @Override
    public void onEvent(final GameMessage gm) {
        if (gm.type == 3) {
            // The click guard is engaged before the board is rebuilt and pushed.
            ClickGuard.block(500);

            final GameScreenHolder gameScreen = this.screen;
            // The board is emptied first, so this session ends up the only game shown, with the
            // bottom panel hidden.
            gameScreen.game.gameBoard.clearGames();
            gameScreen.game.gameBoard.bottomPanel.setVisible(false);
            gameScreen.game.gameBoard.addGame(this.listener);
            // Pushing the board comes last, so it is shown only once it holds this session.
            gameScreen.game.pushView(gameScreen.game.gameBoard, true);
        }
    }
}
