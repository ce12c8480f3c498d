package app.game3;

import inputstate.ClickGuard;
import app.match.GameSession;
import app.match.MatchHost;
import messaging.GameMessage;

public final class ShopConfirmListener extends GameSession.Listener {
    public final MatchHost shopTask;
    public final GameScreen game;

    public ShopConfirmListener(final GameScreen game, final ShopScreenTask shopTask) {
        this.game = game;
        this.shopTask = shopTask;
    }

    @Override
    public void onEvent(final GameMessage gm) {
        // Only code 3 acts: the board is emptied, its bottom panel hidden, and this match host
        // becomes the only game shown.
        if (gm.type == 3) {
            ClickGuard.block(500);

            this.game.gameBoard.clearGames();
            this.game.gameBoard.bottomPanel.setVisible(false);
            this.game.gameBoard.addGame(this.shopTask);
            this.game.pushView(game.gameBoard, true);
        }
    }
}
