/*
 * Handles a click on a GameScreen's roll control by running a chain of guards and, if all pass,
 * asking the screen to roll dice for the current round. It returns quietly when the board is
 * disabled, ClickGuard.acceptsNow() is false, there is no current round or canRoll() is false.
 */
package app.ui2;

import inputstate.ClickGuard;
import app.model.AppLogger;
import app.jalnerex.PlayerProfile;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class RollClickListener extends ClickListener {
    public final GameScreen controller;

    public RollClickListener(GameScreen controller) {
        this.controller = controller;
    }

    @Override
    public final void clicked(InputEvent f_, float f, float f1) {
        GameScreen screen = controller;

        if (screen.rollPanel.board.isDisabled()) {
            return;
        }

        // ClickGuard is consulted only after the board check passes.
        if (!ClickGuard.acceptsNow()) {
            return;
        }

        PlayerProfile currentRound = screen.game.currentRound;
        if (currentRound == null) {
            return;
        }

        if (!screen.canRoll()) {
            return;
        }

        // The controller's pending count is the one acted on. A mismatch with the panel's
        // rollsLeft is only logged.
        int pending = screen.game.getPendingCount();
        if (pending != screen.rollPanel.rollsLeft) {
            AppLogger.error(
                    new StringBuilder("Inconsistent rolls left. Controller: ").append(pending).append(". Button: ")
                            .append(screen.rollPanel.rollsLeft)
                            .toString()
            );
        }

        // With nothing pending, the game is ended instead of rolled.
        if (pending == 0) {
            screen.game.endGame();
            AppLogger.error("Cannot roll!");
            return;
        }

        screen.rollDice(currentRound, false);
    }
}
