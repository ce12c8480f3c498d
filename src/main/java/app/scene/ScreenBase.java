package app.scene;

import com.badlogic.gdx.Screen;

/** Base of the game's screens: a Screen whose callbacks do nothing unless overridden. */
public abstract class ScreenBase implements Screen {
    public final int kind;

    public ScreenBase(int kind) {
        this.kind = kind;
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
