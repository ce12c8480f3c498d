package app.ui2;

import app.screens.PlayerRowAction;
import com.badlogic.gdx.Gdx;
import scene.SceneEvent;
import uikit.TapListener;
import uiutil.Codec;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;

/**
 * Tap handler that gives the slot's name field keyboard focus.
 */
public final class RestartClickAction extends TapListener {
    public final PlayerSlot2 screen;

    public RestartClickAction(PlayerRowAction ui2PlayerSlot2Screen) {
        this.screen = ui2PlayerSlot2Screen;
    }

    @Override
    public final void onClick(SceneEvent event, float x, float y) {
        if (Codec.isEnabled()) {
            // Only when Codec.isEnabled(). The cast below only holds on the Android backend.
            this.screen.stage.setKeyboardFocus(this.screen.nameField);
            ((DefaultAndroidInput) Gdx.input).h(true);
        }
    }
}
