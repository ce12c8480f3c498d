/*
 * On an accepted click, gives keyboard focus to the player slot's name field and then opens the
 * on-screen keyboard.
 */
package app.ui2;

import app.screens.PlayerRowAction;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import inputstate.ClickGuard;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;

public final class RestartClickAction extends ClickListener {
    public final PlayerSlot2 screen;

    public RestartClickAction(PlayerRowAction ui2PlayerSlot2Screen) {
        this.screen = ui2PlayerSlot2Screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        if (ClickGuard.acceptsNow()) {
            // Focus is set before the keyboard opens, so typed keys reach nameField. The Gdx.input
            // cast needs the Android backend and throws on any other.
            this.screen.getStage().setKeyboardFocus(this.screen.nameField);
            ((DefaultAndroidInput) Gdx.input).setOnscreenKeyboardVisible(true);
        }
    }
}
