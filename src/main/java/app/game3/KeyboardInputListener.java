package app.game3;

import app.scene.InputEvent;
import app.scene.InputListener;
import app.scene.ui.TextInput;
import app.scene.ui.ReadOnlyTextInput;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;

public final class KeyboardInputListener extends InputListener {
    public final GameScreen game;

    public KeyboardInputListener(final GameScreen gameScreen) {
        this.game = gameScreen;
    }

    @Override
    public boolean keyDown(final InputEvent inputEvent, final int keyCode) {
        // Enter in an editable TextInput drops scroll focus; read-only inputs are left alone.
        if (keyCode == Input.Keys.ENTER && inputEvent.target instanceof TextInput) {
            if (!(inputEvent.target instanceof ReadOnlyTextInput)) {
                this.game.stage.setScrollFocus(null);
                ((DefaultAndroidInput) Gdx.input).h(false);
            }
        }

        // Neither handler consumes its event; both always return false.
        return false;
    }

    @Override
    public boolean touchDown(final InputEvent inputEvent, final float x, final float y, final int pointer, final int button) {
        // A touch on anything other than a TextInput drops scroll focus, so tapping an input
        // leaves its focus in place.
        if (!(inputEvent.target instanceof TextInput)) {
            this.game.stage.setScrollFocus(null);
            ((DefaultAndroidInput) Gdx.input).h(false);
        }

        return false;
    }
}
