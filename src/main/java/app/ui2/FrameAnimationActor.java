/*
 * Draws a looping loader animation centred over a full-size, touchable background image. The whole
 * actor is touchable, so it takes taps aimed at the actors beneath it. The animation time advances
 * on each draw call.
 */
package app.ui2;

import app.jalnerex.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class FrameAnimationActor extends WidgetGroup {

    public Animation<TextureRegion> animation;
    public float elapsed;

    public FrameAnimationActor() {
        Image image = new Image(new TextureRegionDrawable(Assets.popupBackgroundDot));
        image.setFillParent(true);
        image.setTouchable(Touchable.enabled);
        addActor(image);

        // Shows 12 frames per second from Assets.loaderFrames, and LOOP wraps back to the first
        // frame after the last one.
        animation = new Animation<>(1 / 12f, Assets.loaderFrames);
        animation.setPlayMode(Animation.PlayMode.LOOP);

        setTouchable(Touchable.enabled);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // elapsed only grows while the actor is drawn, so the animation pauses whenever the actor
        // isn't drawn.
        elapsed += Gdx.graphics.getDeltaTime();

        TextureRegion keyFrame = (TextureRegion) animation.getKeyFrames()[animation.getKeyFrameIndex(elapsed)];
        if (keyFrame != null) {
            float width = keyFrame.getRegionWidth() * getScaleX();
            float height = keyFrame.getRegionHeight() * getScaleY();

            // Centres the frame on the scaled actor. For example, a 200-wide actor at scale 1 with
            // a 64-wide frame draws at getX() + 100 - 32, which is getX() + 68.
            float x = getX() + getWidth() * getScaleX() * 0.5f - width * 0.5f;
            float y = getY() + getHeight() * getScaleY() * 0.5f - height * 0.5f;

            ((SpriteBatch) batch).draw(keyFrame, x, y, width, height);
        }
    }

}
