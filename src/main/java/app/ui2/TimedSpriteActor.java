/*
 * Animated dice-cup actor drawn from its own copy of Assets.diceCup. While idle nothing moves.
 * Once setState puts it in a phase, each draw adds the frame time to elapsed, lets
 * updateState(true) decide whether the phase is over, and then draws the cup for the current
 * phase. The frame phase calls onFinished when it reaches its last frame, and the constructor
 * registers a Timer with a CompletionListener on AppState.actionQueue.
 */
package app.ui2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import app.model.AppLogger;
import app.model.Timer;
import util.IntArrays;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import com.badlogic.gdx.Gdx;
import game.service.ProtocolNames;
import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * State 1 is idle; states 2 to 5 are the animation phases (slide in, wobble,
 * frame sequence, slide out), after which it goes back to 1.
 */
public class TimedSpriteActor extends WidgetGroup {

    /**
     * Starts idle; within this class only setState changes it, and each real change resets
     * elapsed.
     */
    public int state = 1;
    /**
     * Seconds spent in the current phase, grown in draw by Gdx.graphics.getDeltaTime.
     */
    public float elapsed;
    public TextureRegion[] frames;
    /**
     * Wall-clock time at which state 3 was last entered; the wobble drawing needs more than 300 ms
     * since then before it sets wasPressed.
     */
    public long stateStartMillis;
    /**
     * Set once the frame phase has shown its last frame and called onFinished; it keeps draw from
     * calling onFinished twice.
     */
    public boolean hasReachedEnd;
    public boolean hasLooped;
    public boolean wasFinished;
    /**
     * Set by the wobble drawing on every frame to whether the cup is near upright; together with
     * wasFinished it ends the wobble.
     */
    public boolean wasPressed;
    public Timer stateTimer;

    /**
     * Copies the shared toss frames into a new array, so assigning entries in this actor's frames
     * never touches Assets.diceCup.
     */
    public TimedSpriteActor() {
        super();
        TextureRegion[] tossFrames = Assets.diceCup;
        frames = new TextureRegion[tossFrames.length];

        TextureRegion[] frames2 = frames;
        TextureRegion[] frames3 = tossFrames;
        System.arraycopy(frames3, 0, frames2, 0, frames3.length);
        this.pack();
        // A Timer driven by a CompletionListener for this actor is placed on the shared
        // AppState.actionQueue, replacing whatever stateTimer held before.
        AppState.actionQueue.remove(this.stateTimer);
        this.stateTimer = new Timer(new CompletionListener((TimedSpriteActor) this), 0.1f, 0.1f);
        AppState.actionQueue.add(this.stateTimer);

    }

    @Override
    public final float getPrefWidth() {
        // The preferred size is twice the first shared toss frame, so a 40 x 60 region gives 80 x
        // 120; draw scales against it.
        return Assets.diceCup[0].getRegionWidth() * 2.0f;
    }

    @Override
    public final float getPrefHeight() {
        return Assets.diceCup[0].getRegionHeight() * 2.0f;
    }

    public final void setState(final int state) {
        // Asking for the current state again does nothing, so elapsed keeps running instead of
        // restarting.
        if (this.state != state) {
            this.state = state;
            this.elapsed = 0.f;
            if (state == 3) {
                this.stateStartMillis = System.currentTimeMillis();
            }
        }
    }

    /**
     * Moves on to the next phase. With waitForPhase set, it only does so once the
     * current phase has run its course.
     */
    public final void updateState(final boolean waitForPhase) {
        final int phase = IntArrays.ordinal(this.state);
        if (phase != 1) {
            if (phase != 2) {
                if (phase != 3) {
                    if (phase == 4) {
                        AppLogger.verbose("State: ".concat(ProtocolNames.getTossStateName(this.state)));
                        if (waitForPhase) {
                            // The slide-out ends after 0.15 s, the same time the slide-in takes,
                            // and then returns to idle.
                            if (this.elapsed > 0.15f) {
                                this.setState(1);
                            }
                        }
                        else {
                            this.setState(1);
                        }
                    }
                }
                else {
                    AppLogger.verbose("State: ".concat(ProtocolNames.getTossStateName(this.state)));
                    if (waitForPhase) {
                        // Waits until draw has held the last frame long enough to set hasLooped.
                        if (this.hasLooped) {
                            this.setState(5);
                        }
                    }
                    else {
                        // Forcing the frame phase marks it as ended and looped and calls
                        // onFinished here, because draw will not reach the last frame.
                        final boolean hasReachedEnd = true;
                        this.hasReachedEnd = true;
                        this.hasLooped = hasReachedEnd;
                        this.onFinished();
                        this.setState(5);
                    }
                }
            }
            else {
                AppLogger.verbose("State: ".concat(ProtocolNames.getTossStateName(this.state)));
                if (waitForPhase) {
                    // The wobble needs both wasFinished and a near-upright moment reported by draw
                    // through wasPressed. Forcing it skips only the upright check; without
                    // wasFinished nothing happens.
                    if (this.wasFinished && this.wasPressed) {
                        this.setState(4);
                    }
                }
                else if (this.wasFinished) {
                    this.wasPressed = true;
                    this.setState(4);
                }
            }
        }
        else {
            AppLogger.verbose("State: ".concat(ProtocolNames.getTossStateName(this.state)));
            if (waitForPhase) {
                // The slide-in runs for just over 0.15 s of drawn frames before moving on to state
                // 3.
                if (this.elapsed > 0.15f) {
                    this.setState(3);
                }
            }
            else {
                this.setState(3);
            }
        }
    }

    @Override
    public final void draw(final Batch batch, final float alpha) {
        // Children are drawn first, so the cup appears on top of them.
        super.draw(batch, alpha);
        // An idle actor does not advance elapsed, so the next setState starts its phase from 0.
        if (this.state == 1) {
            return;
        }
        this.elapsed += Gdx.graphics.getDeltaTime();
        // The phase may end here, including a return to idle, so state is checked again before
        // anything is drawn.
        this.updateState(true);
        if (this.state == 1) {
            return;
        }
        // The uniform scale is the smaller of the two size ratios, which keeps the cup's aspect
        // ratio. A 100 x 300 actor with a preferred size of 100 x 160 gives min 1; below 0.05
        // nothing is drawn.
        final float min = Math.min(this.getWidth() / this.getPrefWidth(), this.getHeight() / this.getPrefHeight());
        if (min < 0.05f) {
            return;
        }
        final int phase = IntArrays.ordinal(this.state);
        // The slide-in, frame and slide-out branches cast batch to SpriteBatch, so this actor has
        // to be drawn with one.
        if (phase == 1) {
            // Slides up from the bottom.
            final TextureRegion frame = this.frames[0];
            final float frameWidth = frame.getRegionWidth() * min;
            final float frameHeight = frame.getRegionHeight() * min;
            final float travel = Math.max(0.0f, this.getHeight() - frameHeight);
            // elapsed is at most 0.15 here, because updateState ends the phase once it passes
            // that. The cup therefore rises from the bottom edge to flush with the top, and at
            // 0.075 s it is halfway.
            final float drawY = this.getY() + this.elapsed / 0.15f * (travel - 0.0f);
            ((SpriteBatch) batch).draw(this.frames[0], this.getX() + this.getWidth() * 0.5f - frameWidth * 0.5f, drawY, frameWidth, frameHeight);
        }
        else if (phase == 2) {
            // Wobbles around the bottom centre.
            final TextureRegion frame = this.frames[0];
            final float frameWidth = frame.getRegionWidth() * min;
            final float frameHeight = frame.getRegionHeight() * min;
            final float drawY = this.getY() + this.getHeight() - frameHeight;
            final float drawX = this.getX() + this.getWidth() * 0.5f - frameWidth * 0.5f;
            // The wobble steps every 0.05 s through a 0.2 s cycle: 0 up to 8 degrees, back to 0,
            // then 360 down to 352 and back to 360. For example, elapsed 0.125 gives step 2,
            // progress 0.5 and angle 356.
            final float steps = this.elapsed / 0.05f;
            final int step = (int)Math.floor(steps);
            final float progress = steps - step;
            float angle;
            switch (step % 4) {
                case 3: {
                    angle = 360.0f - (8.0f - 8.0f * progress);
                    break;
                }
                case 2: {
                    angle = 360.0f - 8.0f * progress;
                    break;
                }
                case 1: {
                    angle = 8.0f - 8.0f * progress;
                    break;
                }
                case 0: {
                    angle = 8.0f * progress;
                    break;
                }
                default: {
                    angle = 0.0f;
                    break;
                }
            }
            boolean wasPressed = false;
            // Upright means an angle under 2.5, which only steps 0 and 1 reach, since steps 2 and
            // 3 run between 352 and 360. It also needs more than 300 ms since stateStartMillis.
            if (!(Math.abs(angle) < 2.5f)) {
                wasPressed = false;
            }
            else if (System.currentTimeMillis() - this.stateStartMillis > 300L) {
                wasPressed = true;
            }
            this.wasPressed = wasPressed;
            // The cup is drawn against the top edge and rotated about a point halfway across and a
            // tenth of the way up the frame.
            batch.draw(this.frames[0], drawX, drawY, frameWidth * 0.5f, frameHeight * 0.1f, frameWidth, frameHeight, 1.0f, 1.0f, angle);
        }
        else if (phase == 3) {
            // Plays the frames, then holds the last one.
            final TextureRegion[] frames = this.frames;
            final TextureRegion frame = frames[0];
            final float frameWidth = frame.getRegionWidth() * min;
            final float frameHeight = frame.getRegionHeight() * min;
            final float drawY = this.getY() + this.getHeight() - frameHeight;
            final float drawX = this.getX() + this.getWidth() * 0.5f - frameWidth * 0.5f;
            final float elapsed = this.elapsed;
            // For the first 0.2 s the frame index grows with time; for example, 5 frames at
            // elapsed 0.1 show index 2.
            if (elapsed < 0.2f) {
                ((SpriteBatch) batch).draw(frames[(int)(elapsed / 0.2f * (frames.length - 1))], drawX, drawY, frameWidth, frameHeight);
            }
            else if (!(elapsed < 0.6f) && this.hasReachedEnd) {
                this.hasLooped = true;
            }
            else {
                ((SpriteBatch) batch).draw(frames[frames.length - 1], drawX, drawY, frameWidth, frameHeight);
                // hasReachedEnd makes this branch call onFinished only on the first frame that
                // holds the last image.
                if (!this.hasReachedEnd) {
                    this.hasReachedEnd = true;
                    this.onFinished();
                }
            }
        }
        else if (phase == 4) {
            // Slides back down.
            final TextureRegion frame = this.frames[0];
            final float frameWidth = frame.getRegionWidth() * min;
            final float frameHeight = frame.getRegionHeight() * min;
            final float travel = Math.max(0.0f, this.getHeight() - frameHeight);
            // Mirrors the slide-in: the cup starts flush with the top and reaches the bottom edge
            // at 0.15 s.
            final float drawY = this.getY() + this.getHeight() - frameHeight - this.elapsed / 0.15f * (travel - 0.0f);
            ((SpriteBatch) batch).draw(this.frames[0], this.getX() + this.getWidth() * 0.5f - frameWidth * 0.5f, drawY, frameWidth, frameHeight);
        }
    }

    /** Implemented by subclasses. */
    public void onFinished() {
        // The base version throws a NullPointerException, so a subclass must override this before
        // the frame phase completes or is forced.
        throw null;
    }
}
