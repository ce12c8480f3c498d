package app.game3;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;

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
        // Enter in an editable TextField drops scroll focus; read-only inputs are left alone.
        if (keyCode == Input.Keys.ENTER && inputEvent.getTarget() instanceof TextField) {
            if (!(inputEvent.getTarget() instanceof TextArea)) {
                this.game.stage.setScrollFocus(null);
                ((DefaultAndroidInput) Gdx.input).setOnscreenKeyboardVisible(false);
            }
        }

        // Neither handler consumes its event; both always return false.
        return false;
    }

    @Override
    public boolean touchDown(final InputEvent inputEvent, final float x, final float y, final int pointer, final int button) {
        // A touch on anything other than a TextField drops scroll focus, so tapping an input
        // leaves its focus in place.
        if (!(inputEvent.getTarget() instanceof TextField)) {
            this.game.stage.setScrollFocus(null);
            ((DefaultAndroidInput) Gdx.input).setOnscreenKeyboardVisible(false);
        }

        return false;
    }
}
