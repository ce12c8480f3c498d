/*
 * Timer callback that, when it finishes, clears the stage's keyboard, scroll and touch focus and
 * then hides the on-screen keyboard.
 */
package app.game3;

import app.model.AppLogger;
import app.model.Timer;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;

public final class KeyboardHideCallback implements Timer.Listener {

    public final GameScreen game;

    public KeyboardHideCallback(final GameScreen gameScreen) {
        this.game = gameScreen;
    }

    @Override
    public void onFinish() {
        AppLogger.debug("Hiding onscreen keyboard.");
        final Stage stage = this.game.stage;
        stage.setKeyboardFocus(null);
        stage.setScrollFocus(null);
        // cancelTouchFocus ends touch focus for every listener on the stage, not only the focused
        // actors.
        stage.cancelTouchFocus();
        ((DefaultAndroidInput) Gdx.input).setOnscreenKeyboardVisible(false);
    }
}
