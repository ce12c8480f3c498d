/*
 * Turns raw touch events from the first two pointers into scrolling, flinging and two-finger
 * gestures for a ScrollPane reached through the stage's gesture listener. A single finger starts
 * as a pending tap and schedules pendingMove to run after 1.1 s. Leaving the 20-pixel slop box
 * ends the tap, and from then on each move scrolls the pane by its delta. On release, the
 * VelocityTracker samples are averaged into a fling speed. A second pointer switches to moveMode,
 * which reports the start and current positions of both fingers. onTouchDown must come first in
 * each gesture, because it resets the tracker, downX/downY and lastTouchTime that the drag and
 * release steps read.
 */
package app.input;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidInput;

import e2.j_2;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import com.badlogic.gdx.utils.Timer;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Every handler returns early for pointer indices above 1, so only two pointers are tracked. All
 * results pass through the f2.a_2 given to the constructor.
 */
public final class TouchInput extends InputAdapter {

    public interface TouchListener {}

    public static class NullListener implements TouchListener {}

    /**
     * Simple velocity tracker ring-buffer: stores last 10 samples of (dx, dy, dt)
     * plus the previous touch position and timestamp.
     */
    public static final class VelocityTracker {
        public final float[] deltaXs = new float[10];
        public final float[] deltaYs = new float[10];
        public final long[] times = new long[10];
        public float x;
        public float y;
        public float deltaX;
        public float deltaY;
        /**
         * sampleCount keeps growing past 10 while the slots wrap, so readers cap it with
         * Math.min(10, sampleCount), as onTouchUp does.
         */
        public int sampleCount;
        public long lastTime;

        public final void reset(float startX, float startY, long startTime) {
            this.x = startX;
            this.y = startY;
            this.deltaX = 0.0f;
            this.deltaY = 0.0f;
            this.sampleCount = 0;
            for (int i = 0; i < 10; ++i) {
                this.deltaXs[i] = 0.0f;
                this.deltaYs[i] = 0.0f;
                this.times[i] = 0L;
            }
            this.lastTime = startTime;
        }

        /**
         * Each call stores the move since the previous point as one sample. For example, after
         * reset(100, 0, t) a call to update(130, 0, t + 16000000) stores deltaX 30 with dt
         * 16000000. The eleventh call, with sampleCount 10, overwrites slot 0.
         */
        public final void update(float newX, float newY, long now) {
            this.deltaX = newX - this.x;
            this.deltaY = newY - this.y;
            this.x = newX;
            this.y = newY;
            // reset sets lastTime, so the first sample's dt is measured from the touch-down
            // timestamp.
            long dt = now - this.lastTime;
            this.lastTime = now;
            int idx = this.sampleCount % 10;
            this.deltaXs[idx] = this.deltaX;
            this.deltaYs[idx] = this.deltaY;
            this.times[idx] = dt;
            ++this.sampleCount;
        }
    }

    /**
     * Every use casts this back to f2.a_2, so it must be the object passed to the constructor.
     */
    public final TouchListener stage;

    /** Maximum distance on each axis for a touch to still count as a tap. */
    public final float tapSlopX = 20f;
    public final float tapSlopY = 20f;

    /** Nanosecond limit for treating a second tap as a double-tap. */
    public final long doubleTapNanos = (long) 400_000_000f;

    /** Delay in seconds before the pending task runs. */
    public final float flingScale = 1.1f;

    /** Maximum nanoseconds between touch down and release for a fling. */
    public final long noTimeout = (long) 2.1474836E18F;

    /** Velocity tracker for flick/fling gestures. */
    public final VelocityTracker velocity = new VelocityTracker();

    /** Current position of the first pointer. */
    public final Vector2 touchPos = new Vector2();

    /** Current position of the second pointer. */
    public final Vector2 dragPos = new Vector2();

    /** First pointer position when the two-finger gesture started. */
    public final Vector2 startPos = new Vector2();

    /** Second pointer position when the two-finger gesture started. */
    public final Vector2 endPos = new Vector2();

    // ------------------------------------------------------------------
    // State
    // ------------------------------------------------------------------

    public boolean wasDragging;
    /**
     * moveMode is true while a two-finger gesture is active. tapPending is true from a lone
     * first-pointer down until the finger leaves the slop box or a second pointer arrives.
     */
    public boolean moveMode;
    public boolean tapPending;
    /**
     * While blocked is true, pendingMove reports nothing, drags return false, and release returns
     * false right after calling pendingMove.a().
     */
    public boolean blocked;
    public int lastPointer;
    public int lastButton;

    /**
     * Set from the input's H value on a pointer-0 down and zeroed at the end of each release path
     * except the moveMode one. onTouchUp compares the release time against it.
     */
    public long lastTouchTime;
    public float lastTapX;
    public float lastTapY;
    public long lastTapTime;

    /**
     * Down position of the first pointer, used by isNearStart to decide whether a touch is still a
     * tap.
     */
    public float downX;
    public float downY;

    /**
     * Scheduled by onTouchDown with the 1.1 s delay. When it runs, it sends the current
     * first-pointer position to the listener's actor through the shared ActorGestureListener.d
     * vector.
     */
    public final Timer.Task pendingMove = new Timer.Task() {
        @Override
        public final void run() {
            if (!blocked) {
                // Report the current first pointer position to the stage
                float px = touchPos.a;
                float py = touchPos.b;

                Actor pl = ((f2.a_2) stage).e.c;
                Vector2 screenPos = ActorGestureListener.d;
                screenPos.a = px;
                screenPos.b = py;
                pl.L(screenPos);
                blocked = false;
            }
        }
    };
    public TouchInput(f2.a_2 stage) {
        this.stage = stage;
    }

    /**
     * Passes the coordinates to onTouchDown as floats and always returns false.
     */
    @Override
    public final boolean a(int screenX, int screenY, int pointer, int button) {
        onTouchDown((float) screenX, (float) screenY, pointer);
        return false;
    }

    /**
     * Passes the coordinates to onTouchDrag and returns its result.
     */
    @Override
    public final boolean e(int screenX, int screenY, int pointer) {
        return onTouchDrag((float) screenX, (float) screenY, pointer);
    }



    /**
     * Passes the coordinates and button to onTouchUp and returns its result.
     */
    @Override
    public final boolean c(int screenX, int screenY, int pointer, int button) {
        return onTouchUp((float) screenX, (float) screenY, pointer, button);
    }

    /**
     * Uses a strict comparison on each axis. For a down at (100, 100), the point (119, 100) is
     * near, but (120, 100) is not, because 20 is not less than 20.
     */
    public final boolean isNearStart(float cx, float cy, float startX, float startY) {
        return Math.abs(cx - startX) < tapSlopX &&
                Math.abs(cy - startY) < tapSlopY;
    }

    public final void onTouchDown(float x, float y, int pointer) {
        if (pointer > 1) return;

        if (pointer == 0) {
            touchPos.a = x;
            touchPos.b = y;
            // Drag and release read the same H value, so the tracker's dt values all come from one
            // clock.
            lastTouchTime = ((DefaultAndroidInput) Gdx.input).H;

            velocity.reset(x, y, lastTouchTime);

            boolean twoHeld;
            DefaultAndroidInput input = (DefaultAndroidInput)Gdx.input;
            // When input.o[1], read under a lock on the input object, is true, the down starts a
            // two-finger gesture instead of a tap.
            synchronized (input) { twoHeld = input.o[1]; }

            if (twoHeld) {
                // Second pointer is already down: start a two-finger gesture
                tapPending = false;
                moveMode = true;
                // Copies both current positions as the gesture's start, so later drags can pass
                // the start and current points side by side.
                startPos.a = touchPos.a; startPos.b = touchPos.b;
                endPos.a   = dragPos.a;  endPos.b   = dragPos.b;
                pendingMove.a();
            } else {
                tapPending = true;
                moveMode   = false;
                blocked    = false;
                downX = x; downY = y;

                // Schedule the pending task unless it is already scheduled
                if (pendingMove.e == null) {
                    Timer.b().c(pendingMove, flingScale, 0f, 0);
                }
            }
        } else {
            // pointer == 1 → two-finger gesture
            dragPos.a = x; dragPos.b = y;
            // A second-pointer down stores its own position, then sets up the same two-finger
            // state as the branch above.
            tapPending = false;
            moveMode   = true;
            startPos.a = touchPos.a; startPos.b = touchPos.b;
            endPos.a   = dragPos.a;  endPos.b   = dragPos.b;
            pendingMove.a();
        }
    }

    public final boolean onTouchDrag(float x, float y, int pointer) {
        if (pointer > 1) return false;
        if (blocked) return false;

        // Track position for this pointer index
        if (pointer == 0) {
            touchPos.a = x; touchPos.b = y;
        } else {
            dragPos.a  = x; dragPos.b  = y;
        }

        // In moveMode, the start and current positions of both pointers are copied into four
        // vectors of the stage object, each is passed to the listener actor's L, and the drag
        // counts as handled.
        if (moveMode) {
            if (stage == null) return false;

            f2.a_2 st = (f2.a_2) stage;
            ActorGestureListener e = st.e;
            Actor pl = e.c;
            Vector2 p = st.a;
            p.a = startPos.a; p.b = startPos.b;
            pl.L(p);

            Actor pl2 = e.c;
            Vector2 p2 = st.b;
            p2.a = endPos.a; p2.b = endPos.b;
            pl2.L(p2);

            Actor pl3 = e.c;
            Vector2 p3 = st.c;
            p3.a = touchPos.a; p3.b = touchPos.b;
            pl3.L(p3);

            Actor pl4 = e.c;
            Vector2 p4 = st.d;
            p4.a = dragPos.a; p4.b = dragPos.b;
            pl4.L(p4);

            float dx  = endPos.a - startPos.a;
            float dy  = endPos.b - startPos.b;
            Math.sqrt(dx * dx + dy * dy);
            float dx2 = dragPos.a - touchPos.a;
            float dy2 = dragPos.b - touchPos.b;
            Math.sqrt(dx2 * dx2 + dy2 * dy2);

            InputEvent b = e.b;
            return true;
        }

        // Single-finger drag (scroll)
        long now = ((DefaultAndroidInput) Gdx.input).H;
        // Every single-finger move is sampled, even inside the slop box, so the release velocity
        // includes small early movement.
        velocity.update(x, y, now);
        // Once the finger leaves the slop box, tapPending stays false for the rest of the gesture,
        // so later small moves still scroll.
        if (tapPending) {
            if (!isNearStart(x, y, downX, downY)) {
                pendingMove.a();
                tapPending = false;
            }
        }

        if (!tapPending) {
            // onTouchUp reads this into lastWasDrag to decide whether to report the release
            // position.
            wasDragging = true;
            float sx = velocity.deltaX;
            float sy = velocity.deltaY;

            // Convert the movement delta
            f2.a_2 listener = (f2.a_2) stage;
            // ActorGestureListener.d is a shared holder that is reused next for the touch position, so dx and dy
            // must be copied out before it is overwritten.
            Vector2 delta = ActorGestureListener.d;
            // listener.a may change the delta in place, so the values are read back afterwards.
            delta.a = sx;
            delta.b = sy;
            listener.a(delta);
            float dx = delta.a;
            float dy = delta.b;

            ActorGestureListener e = listener.e;
            Actor pl = e.c;
            delta.a = x; delta.b = y;
            pl.L(delta);

            // Scroll the pane by the delta
            ScrollPane hp = ((j_2) e).f;
            hp.d0();
            // An axis whose flag is off is zeroed. With M false, a move of (5, -8) changes only P,
            // by -5.
            if (!hp.L) dx = 0f;
            if (!hp.M) dy = 0f;
            // The two axes take opposite signs. A delta of (10, 10) lowers P by 10 and raises Q by
            // 10.
            hp.P -= dx;
            hp.Q += dy;
            hp.b0();

            // j is called on the pane's stage only when f0 is set and some axis actually moved.
            if (hp.f0 && (dx != 0.0f || dy != 0.0f)) {
                Stage joint = hp.a;
                if (joint != null) {
                    joint.j(hp.K, hp);
                }
            }
            return true;
        }

        return false;
    }

    public final boolean onTouchUp(float x, float y, int pointer, int button) {
        if (pointer > 1) return false;

        // A release outside the slop box ends the tap even if no drag event came in between.
        if (tapPending && !isNearStart(x, y, downX, downY)) {
            tapPending = false;
        }

        // Saved before the reset, because the drag-report branch below depends on it.
        boolean lastWasDrag = wasDragging;
        wasDragging = false;
        pendingMove.a();
        if (blocked) return false;

        // A tap records its position, button, pointer and time for comparison with the next tap,
        // then reports the release point and returns true.
        if (tapPending) {
            // Two-tap detection (double-tap)
            if (lastButton == button && lastPointer == pointer && System.nanoTime() - lastTapTime <= doubleTapNanos) {
                isNearStart(x, y, lastTapX, lastTapY);
            }

            // The tap time uses System.nanoTime, not the input's H value, so doubleTapNanos is
            // compared only against this clock.
            lastTapTime  = System.nanoTime();
            lastTapX     = x;
            lastTapY     = y;
            lastButton   = button;
            lastPointer  = pointer;
            lastTouchTime = 0L;

            Actor pl = ((f2.a_2) stage).e.c;
            Vector2 pos2 = ActorGestureListener.d;
            pos2.a = x; pos2.b = y;
            pl.L(pos2);
            return true;
        }

        // Lifting one of two fingers ends moveMode and restarts the tracker at the other finger's
        // position. If pointer 0 lifts, the tracker restarts at dragPos. Setting wasDragging makes
        // the later release of the remaining finger report its position.
        if (moveMode) {
            moveMode = false;

            wasDragging = true;
            if (pointer == 0) {
                velocity.reset(dragPos.a, dragPos.b,
                        ((DefaultAndroidInput) Gdx.input).H);
            } else {
                velocity.reset(touchPos.a, touchPos.b,
                        ((DefaultAndroidInput) Gdx.input).H);
            }
            return false;
        }

        boolean handled;
        // wasDragging was cleared above and the moveMode branch has returned, so this test comes
        // down to whether the gesture dragged.
        if (lastWasDrag && !wasDragging) {
            Actor pl = ((f2.a_2) stage).e.c;
            Vector2 pos2 = ActorGestureListener.d;
            pos2.a = x; pos2.b = y;
            pl.L(pos2);
            handled = true;
        } else {
            handled = false;
        }

        long touchTime = ((DefaultAndroidInput) Gdx.input).H;
        if (touchTime - lastTouchTime <= noTimeout) {
            // Adds one more sample at the release point before averaging.
            velocity.update(x, y, touchTime);

            // compute average X velocity from last 10 samples
            int count = Math.min(10, velocity.sampleCount);
            float sumDx = 0f;
            for (int i = 0; i < count; i++) {
                sumDx += velocity.deltaXs[i];
            }
            float avgDx = sumDx / count;
            int timeCount = Math.min(10, velocity.sampleCount);
            long sumNanos = 0L;
            for (int i = 0; i < timeCount; i++) {
                sumNanos += velocity.times[i];
            }
            // The nanosecond mean is integer-divided, then scaled to seconds. A zero mean gives a
            // velocity of 0 rather than a division by zero.
            float dtFloat = (timeCount == 0 ? 0L : sumNanos / timeCount) / 1E09F;
            float vx = (dtFloat == 0f) ? 0f : avgDx / dtFloat;

            // compute average Y velocity
            count = Math.min(10, velocity.sampleCount);
            float sumDy = 0f;
            for (int i = 0; i < count; i++) {
                sumDy += velocity.deltaYs[i];
            }
            float avgDy = sumDy / count;
            int dtCount = Math.min(10, velocity.sampleCount);
            long sumNanos2 = 0L;
            for (int i = 0; i < dtCount; i++) {
                sumNanos2 += velocity.times[i];
            }
            dtFloat = (dtCount == 0 ? 0L : sumNanos2 / dtCount) / 1E09F;
            float vy = (dtFloat == 0f) ? 0f : avgDy / dtFloat;

            f2.a_2 listener = (f2.a_2) stage;
            Vector2 speed = ActorGestureListener.d;
            speed.a = vx;
            speed.b = vy;
            // The velocity passes through listener.a in place, just like the drag delta.
            listener.a(speed);
            ActorGestureListener e = listener.e;
            InputEvent b = e.b;
            float sx = speed.a;
            float sy = speed.b;

            ScrollPane hp = ((j_2) e).f;

            float vx_final = sx;
            // An axis flings only if its speed is above 150 and the axis is enabled. For example,
            // sx = 120 gives 0, while sy = -400 with M set gives vy_final = 400, because y is
            // negated.
            if (!(Math.abs(sx) > 150f) || !hp.L) vx_final = 0f;
            float vy_final;
            if (Math.abs(sy) > 150f && hp.M) {
                vy_final = -sy;
            } else {
                vy_final = 0f;
            }
            if ((vx_final != 0f || vy_final != 0f)) {
                if (hp.f0) {
                    Stage joint = hp.a;
                    if (joint != null) {
                        joint.j(hp.K, hp);
                    }
                }
                // Copies h0 into i0 and stores the fling speeds in j0 and k0, but only when at
                // least one axis is nonzero.
                hp.i0 = hp.h0;
                hp.j0 = vx_final;
                hp.k0 = vy_final;
            }
            // The release counts as handled whenever it falls within noTimeout, even if both
            // speeds fall under the threshold.
            handled = true;
        }

        lastTouchTime = 0L;
        return handled;
    }
}
