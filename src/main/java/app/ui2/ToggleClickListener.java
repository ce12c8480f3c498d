/*
 * Click listener for the die at index in the GameScreen's dice array. If the die's button is
 * enabled, a click flips its checked state. Then, when ClickGuard accepts the click, it blocks the
 * guard with 100 and, unless some row is holding, applies a game action for the current round's
 * profile. A held die calls applyMove and an unheld die calls applyAction.
 */
package app.ui2;

import app.jalnerex.PlayerProfile;
import inputstate.ClickGuard;
import app.match.GameSession;
import app.screens.PlayResultHandler;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ToggleClickListener extends ClickListener {
    public final int index;
    public final GameScreen scene;

    public ToggleClickListener(GameScreen playResultHandler, int i) {
        super();
        this.scene = playResultHandler;
        this.index = i;
    }

    @Override
    public final void clicked(InputEvent inputEvent, float f, float f2) {
        GameScreen.Die die = this.scene.dice[this.index];
        Button toggleImage = die.image;
        if (!toggleImage.isDisabled()) {
            // The checked state flips even when the guard rejects the click, so the button can
            // change without any game call.
            toggleImage.setChecked(!toggleImage.isChecked());
            if (ClickGuard.acceptsNow()) {
                ClickGuard.block(100);
                // The held flag is read only at this point, after the guard and the row check have
                // passed.
                if (!this.scene.anyRowHolding()) {
                    boolean held = this.scene.dice[this.index].held;
                    GameScreen gameScreen = this.scene;
                    GameSession gameSession = gameScreen.game;
                    PlayerProfile i = gameSession.currentRound;
                    int i2 = this.index;
                    if (held) {
                        gameSession.applyMove(i, i2);
                    } else {
                        gameSession.applyAction(i, i2);
                    }
                }
            }
        }
    }
}
