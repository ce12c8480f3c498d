/*
 * Handles a tap on the result screen's home button. Once ClickGuard accepts the tap, it flags the
 * SequenceAction's first GameScreen as finished, calls trackSession, and then calls onSetup with
 * the SequenceAction's second field.
 */
package app.ui2;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ButtonClickListener extends ClickListener {

    public final MatchResultScreen target;

    public ButtonClickListener(SequenceAction target) {
        this.target = target;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {

        MatchResultScreen screen = target;
        if (ClickGuard.accepts(screen.homeButton)) {
            SequenceAction resultScreen = (SequenceAction) screen;
            GameScreen game = resultScreen.first;
            game.finished = true;
            game.trackSession();
            game.onSetup(resultScreen.second);
        }
    }
}
