/*
 * When its timed sprite finishes, each die in state 2 moves to state 3 with elapsed reset, and all
 * dice are shown. It then updates the bottom bar, marks dice placement ready, calls onRoundChanged
 * and stops the roll sound.
 */
package app.ui2;

import app.model.AppLogger;
import app.screens.PlayResultHandler;
import app.jalnerex.AppState;
import app.jalnerex.Assets;

/**
 * Makes every die visible once the delay has finished.
 */
public final class ShowAllDiceAction extends TimedSpriteActor {
    public final GameScreen board;

    public ShowAllDiceAction(GameScreen handler) {
        super();

        this.board = handler;
    }

    @Override
    public final void onFinished() {
        final GameScreen screen = this.board;
        AppLogger.info("DieWidgetVisibility[ALL]: true");

        for (GameScreen.Die die : screen.dice) {

            if (die.state == 2) {
                die.state = 3;
                die.elapsed = 0F;
            }

            die.view.setVisible(true);
        }

        screen.bottomBar.updateState(true);
        screen.dicePlacementReady = true;
        screen.onRoundChanged();

        if (Assets.rollDiceSound != null) {
            Assets.rollDiceSound.stop();
        }

        // onRoundChanged is called a second time here. Its result, together with the screen being
        // visible, decides whether runAdCallback receives the tap sound.
        if (screen.onRoundChanged() && screen.isVisible()) {
            AppState.runAdCallback(Assets.diceTapSound);
        }
    }
}
