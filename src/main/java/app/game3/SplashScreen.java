/*
 * Shows a full-screen splash image that matches the current orientation, on its own stage and
 * sprite batch. Resizing picks the image: a window narrower than it is tall shows the portrait
 * image, any other shows the landscape one, and the unused image is removed first. Images are
 * created on first show and dropped on hide, so a show after a hide builds a new Image.
 */
package app.game3;

import app.scene.ScreenBase;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.Viewport;
import app.jalnerex.Assets;

import com.badlogic.gdx.Gdx;

public final class SplashScreen extends ScreenBase {
    public Image portraitSplash;
    public Image landscapeSplash;
    public final SpriteBatch spriteBatch;
    public final Stage stage;

    public SplashScreen(final Viewport viewport) {
        super(1);
        this.spriteBatch = new SpriteBatch();
        // The stage draws with this screen's own batch, so dispose releases both.
        this.stage = new Stage(viewport, this.spriteBatch);
        // Calling resize here puts the first splash image on the stage before any frame is drawn.
        this.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public final void dispose() {
        // Both images are detached before the stage they sit on is disposed.
        this.hideSplash(1);
        this.hideSplash(2);
        this.stage.dispose();
        this.spriteBatch.dispose();
    }

    @Override
    public final void render(final float delta) {
        Gdx.gl.glClear(16384);
        this.stage.act(delta);
        this.stage.draw();
    }

    @Override
    public final void resize(final int w, final int h) {
        // Example: 720 by 1280 gives w < h, so orientation 2, the portrait image, is shown; a
        // square window counts as landscape.
        if (w < h) {
            this.hideSplash(1);
            this.showSplash(2);
        } else {
            this.hideSplash(2);
            this.showSplash(1);
        }

        this.stage.getViewport().update(w, h, true);
    }

    // Only a newly created splash image is added to the stage.
    public final void showSplash(final int orientation) {
        String splashSheet = "images/splash_screen_land.png";
        Image splashSlice = null;

        // Any value other than 2 takes the landscape branch; if the image already exists,
        // splashSlice stays null and nothing is added again.
        if (orientation == 2) {
            if (this.portraitSplash == null) {
                splashSheet = "images/splash_screen_port.png";
                splashSlice = new Image(Assets.loadImage(splashSheet));
                this.portraitSplash = splashSlice;
            }
        } else {
            if (this.landscapeSplash == null) {
                splashSlice = new Image(Assets.loadImage(splashSheet));
                this.landscapeSplash = splashSlice;
            }
        }

        if (splashSlice != null) {
            splashSlice.setVisible(true);
            splashSlice.setColor(Color.WHITE);
            this.stage.getRoot().addActor(splashSlice);
        }
    }

    public final void hideSplash(final int orientation) {
        if (orientation == 2) {
            Image slice = this.portraitSplash;
            if (slice != null) {
                if (slice.getParent() != null) {
                    // Passing true to removeActor also releases the actor's focus on the stage.
                    slice.getParent().removeActor(slice, true);
                }
                this.portraitSplash = null;
            }
        } else {
            Image slice = this.landscapeSplash;
            if (slice != null) {
                if (slice.getParent() != null) {
                    slice.getParent().removeActor(slice, true);
                }
                this.landscapeSplash = null;
            }
        }
    }
}
