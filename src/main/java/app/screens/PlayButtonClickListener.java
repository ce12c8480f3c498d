/*
 * Starts game creation from the game list screen: a click moves the screen to state 2 only when it
 * is not busy, ClickGuard accepts the create button and AppState allows creating a game.
 */
package app.screens;

import inputstate.ClickGuard;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public final class PlayButtonClickListener extends ClickListener {

    public final GameListScreen screen;

    public PlayButtonClickListener(GameListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        GameListScreen s = screen;
        TextButton b = s.createButton;
        // The checks short-circuit in order, so while the screen is busy neither ClickGuard nor
        // canCreateGame is consulted.
        if (!s.busy && ClickGuard.accepts(b) && AppState.canCreateGame()) {
            s.setState(2, true);
        }
    }
}
