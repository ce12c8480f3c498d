/*
 * Shows a die face as a frame animation taken from the Assets.dice rows. The constructor copies
 * each row into frameTable and sets face 1 without animating. setState checks the face, then
 * applyState either jumps straight to the last frame of that row or queues the whole row in
 * nextAnim. Each draw advances stateTime and swaps in the queued animation at a wrap point or once
 * the current one ends. It then draws the chosen frame, and when isReady changes it asks the
 * owning GameScreen to refresh its buttons.
 */
package app.ui2;

import app.jalnerex.Assets;
import com.badlogic.gdx.Gdx;
import game.service.EnumMappers;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public class AnimatedActor extends WidgetGroup {
	public static final int WIDTH = 60;
	// 7 animations states
	public int															state;
	/**
	 * The animation being drawn; nextAnim holds the one queued by applyState until draw decides to
	 * switch.
	 */
	public Animation<TextureRegion>	currentAnim;
	public Animation<TextureRegion>		nextAnim;
	public float																stateTime;
	/**
	 * True when the previous draw showed frame 0 or switched animations, so a return to frame 0
	 * triggers a switch only once.
	 */
	public boolean															atStart;
	/**
	 * Stays -1 until draw records the current frame index while another animation is queued; after
	 * that, a smaller index means the loop wrapped.
	 */
	public int																	lastFrame;
	public TextureRegion[][]														frameTable;
	/**
	 * Last isReady value seen by draw; when it changes, the buttons are refreshed.
	 */
	public boolean															completed;

	
	/**
	 * Returns false only when the face is nonzero, nothing is queued, at least 0.2 s have passed
	 * and the elapsed time points past the last frame. With 20 frames of 1/60 s, stateTime 0.35
	 * gives index 21 > 19, so the result is false.
	 */
	public final boolean isReady() {
		boolean isAnimationCompleted;
		if (state == 0) {
			isAnimationCompleted = true;
		}
		else if (nextAnim != null) {
			isAnimationCompleted = true;
		}
		else if (stateTime < 0.2f) {
			isAnimationCompleted = true;
		}
		else {
			int index = (int) (stateTime / currentAnim.getFrameDuration());
			boolean outOfFrames = currentAnim.getKeyFrames().length - 1 < index;
			isAnimationCompleted = !outOfFrames;
		}
		return isAnimationCompleted;
	}

	public AnimatedActor()
	{
		state = 0;
		frameTable = new TextureRegion[7][];
		for (int n = 0; n < 7; n++) {
			// the first row skips its first four frames
			int offset = n == 0 ? 4 : 0;
			int i = Assets.dice[n].length - offset;
			TextureRegion[] table = new TextureRegion[i];
			for (int k = 0; k < i; k++) {
				table[k] = Assets.dice[n][k + offset];
			}
			frameTable[n] = table;
		}
		// Starts on face 1 shown still, so currentAnim is already set by the first draw.
		setState(1, false);
	}

	@Override
	public final float getPrefHeight()
	{
		return WIDTH;
	}

	public final void setState(int newState, boolean rollAnimation)
	{
		// Faces outside 1 to 6 are only logged, and the current animation is left as it was.
		if (newState < 1 || newState > 6) {
			EnumMappers.logWithValue("Invalid value: ", newState);
		}
		else {
			applyState(newState, rollAnimation);
		}
	}

	public final void applyState(int newState, boolean animate)
	{
		state = newState;
		TextureRegion[] set;
		int loop;
		if (animate) {
			set = frameTable[newState];
			loop = newState == 0 ? 3 : 1;
		}
		else {
			// only the last frame of the state
			set = new TextureRegion[1];
			TextureRegion[] from = frameTable[newState];
			set[0] = from[from.length - 1];
			loop = 1;
		}
		// Runs at 60 frames per second; loop 1 picks the first PlayMode constant, NORMAL, so the
		// animation stops on its last frame.
		nextAnim = new Animation<>(1 / 60f, set);
		nextAnim.setPlayMode(Animation.PlayMode.values()[loop - 1]);
		// When nothing has been drawn yet, or when jumping, the new animation replaces the current
		// one at once; otherwise it waits in nextAnim for draw.
		if (currentAnim == null || !animate) {
			currentAnim = nextAnim;
			nextAnim = null;
			stateTime = 0;
			lastFrame = -1;
			if (!animate) {
				completed = true;
				// With a single frame, stateTime 0.2 makes isReady return false (index 12 is past
				// frame 0) while completed is true, so the next draw sees the change and refreshes
				// the buttons.
				stateTime = 0.2f;
			}
		}
	}

	@Override
	public final float getPrefWidth()
	{
		return WIDTH;
	}

	@Override
	public final void draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		stateTime += Gdx.graphics.getDeltaTime();
		int in = currentAnim.getKeyFrameIndex(stateTime);
		boolean restartInstantly = in == 0;
		if (nextAnim != null) {
			Animation<TextureRegion> cur = currentAnim;
			TextureRegion[] fs = cur.getKeyFrames();
			boolean switchAnim;
			if (lastFrame == -1) {
				// On animations of 15 or more frames, draw records lastFrame only in the last nine
				// frames; with 20 frames, indices up to 10 keep waiting.
				if (fs.length >= 15 && in <= fs.length - 10) {
					switchAnim = false;
				}
				else {
					switchAnim = false;
					lastFrame = in;
				}
			}
			else {
				// the current animation wrapped around
				switchAnim = lastFrame > in;
			}
			if (!switchAnim) {
				boolean noLoop = cur.getPlayMode() == Animation.PlayMode.NORMAL;
				// A NORMAL animation counts as finished once the elapsed time indexes beyond its
				// last frame.
				boolean finished = noLoop && fs.length - 1 < (int) (stateTime / cur.getFrameDuration());
				boolean smallAnim = fs.length <= 1;
				// Reaching frame 0 now, when the previous draw was not at frame 0, also counts as
				// a point to switch at.
				boolean switchPos = restartInstantly && !atStart;
				switchAnim = switchPos || smallAnim || finished;
			}
			if (switchAnim) {
				if (nextAnim != null) {
					currentAnim = nextAnim;
					nextAnim = null;
					stateTime = 0;
					lastFrame = -1;
				}
				// Marks this draw as being at the start, so the fresh animation's frame 0 does not
				// cause another switch on the next draw.
				restartInstantly = true;
			}
		}
		int loopMode = currentAnim.getPlayMode().ordinal() + 1;
		boolean ascending = loopMode == 3;
		float stateTime = this.stateTime;
		// the play mode is switched only for picking the frame and restored afterwards
		if (ascending && (loopMode == 1 || loopMode == 2)) {
			if (loopMode == 1) {
				currentAnim.setPlayMode(Animation.PlayMode.LOOP);
			}
			else {
				currentAnim.setPlayMode(Animation.PlayMode.LOOP_REVERSED);
			}
		}
		else {
			if (!ascending && loopMode != 1 && loopMode != 2) {
				if (loopMode == 4) {
					currentAnim.setPlayMode(Animation.PlayMode.REVERSED);
				}
				else {
					currentAnim.setPlayMode(Animation.PlayMode.LOOP);
				}
			}
		}
		int index = currentAnim.getKeyFrameIndex(stateTime);
		TextureRegion frame = (TextureRegion) (currentAnim.getKeyFrames()[index]);
		currentAnim.setPlayMode(Animation.PlayMode.values()[loopMode - 1]);
		batch.draw(frame, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), 1, 1, getRotation());
		atStart = restartInstantly;
		boolean isCompleted = isReady();
		if (completed != isCompleted) {
			completed = isCompleted;
			// The cast requires this actor to be a ReadyPanel; its table is the GameScreen whose
			// roll button and other buttons follow the completed state.
			GameScreen table = ((ReadyPanel) this).table;
			table.updateRollButton();
			table.refreshButtons();
		}
	}
}
