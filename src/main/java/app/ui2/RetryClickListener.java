/*
 * Handles the collect button on the result screen. Once ClickGuard accepts the tap, it disables
 * the button, flags the SequenceAction's first GameScreen as finished, and calls onTeardown with
 * the SequenceAction's second field.
 */
package app.ui2;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class RetryClickListener extends ClickListener {

    public final MatchResultScreen target;

    public RetryClickListener(SequenceAction target) {
        this.target = target;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        MatchResultScreen screen = target;
        if (ClickGuard.accepts(screen.collectButton)) {
            screen.collectButton.setDisabled(true);
            SequenceAction resultScreen = (SequenceAction) screen;
            GameScreen game = resultScreen.first;
            game.finished = true;
            game.onTeardown(resultScreen.second);
        }
    }
}
