package app.ui2;

import app.jalnerex.Assets;
import com.badlogic.gdx.Gdx;

public final class FrameAnimationActor extends e2.s_2 {

    public w1.a_2<w1.x_2> animation;
    public float elapsed;

    public FrameAnimationActor() {
        e2.e image = new e2.e(new f2.o_2(Assets.animationBackground));
        image.t = true;
        image.f = 1;
        N(image);

        // At 1/12 s per frame, the animation runs at 12 frames per second.
        animation = new w1.a_2<>(1 / 12f, Assets.animationFrames);
        animation.e = 3;

        f = 1;
    }

    @Override
    public final void n(w1.b_2 batch, float parentAlpha) {
        super.n(batch, parentAlpha);

        // elapsed grows on every draw, so the frame shown follows the time since creation.
        elapsed += ((com.badlogic.gdx.backends.android.j_2) Gdx.graphics).j;

        w1.x_2 keyFrame = (w1.x_2) animation.a[animation.a(elapsed)];
        if (keyFrame != null) {
            float width = keyFrame.f * o;
            float height = keyFrame.g * p;

            // The frame is scaled by o and p, then centred in k by l_3 under the same scale.
            float x = k * o * 0.5f - width * 0.5f;
            float y = l_3 * p * 0.5f - height * 0.5f;

            ((w1.h_2) batch).b(keyFrame, x, y, width, height);
        }
    }

}
