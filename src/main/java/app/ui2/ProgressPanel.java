package app.ui2;

import app.model.AppLogger;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import game.service.EnumMappers;
import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Shows current out of total as a bar and a percent label. Both can move to their new values over
 * 0.2 s.
 */
public final class ProgressPanel extends WidgetGroup {

	public Image background, bar;
	public Label countLabel, percentLabel;
	public int current, total;
	public boolean animating;

	public ProgressPanel() {
		background = new Image(new TextureRegionDrawable(Assets.progressBackground));
		N(background);
		NinePatch ninePatch0 = new NinePatch(Assets.progressBarRegion, 12, 12, 13, 14);
		bar = new Image(new NinePatchDrawable(ninePatch0));
		N(bar);
		Label.LabelStyle style = new Label.LabelStyle();
		style.c = new TextureRegionDrawable(Assets.percentBackground);
		style.b = Color.WHITE;
		style.a = Assets.labelFont;
		percentLabel = new Label("0%", style);
		percentLabel.Q(1);
		N(percentLabel);
		Label.LabelStyle style0 = new Label.LabelStyle();
		style0.b = Color.WHITE;
		style0.a = Assets.labelFont;
		countLabel = new Label("0", style0);
		countLabel.Q(1);
		N(countLabel);
		total = 0;
		animating = false;
		animateProgress(false);
		setProgress(0, false, true);
	}

	/**
	 * Skipped when current is unchanged, unless force is set. animating is OR'ed so a non-animated
	 * call does not clear a running animation.
	 */
	public void setProgress(int current, boolean animated, boolean force) {
		if (this.current != current || force) {
			this.animating |= animated;
			this.current = current;
			animateProgress(animated);
		}
	}

	public float getProgress() {
		// Clamped to 0..1; current 3 of 12 gives 0.25. When total is 0, current 0 already
		// satisfies current >= total and yields 1.
		return current >= total ? 1 : current <= 0 || total <= 0 ? 0 : current * 1f / total;
	}

	public void animateProgress(boolean animate) {
		if (animate) {
			animating = true;
			// The label target is progress * 576 + 14 design units, scaled. Progress 0.5 gives
			// 302. The bar never goes below progressBarRegion.g.
			Action action = Actions.k(percentLabel.i_2, (getProgress() * 576 + 14) * (l_3 / c()), 0.2f);
			action.c(percentLabel);
			Action action0 = Actions.o(bar.k, Math.max(Assets.progressBarRegion.g, getProgress() * 639 * (l_3 / c())), 0.2f);
			action0.c(bar);

			ParallelAction action1 = new ParallelAction();
			action1.d(action);
			action1.d(action0);

			// The labels update and animating clears only after both moves have finished.
			ParallelAction action2 = new com.badlogic.gdx.scenes.scene2d.actions.SequenceAction();
			action2.d(action1);
			action2.d(Actions.m(new Runnable() {
				@Override
				public void run() {
					updateLabels();
					animating = false;
				}
			}));

			j(action2);
		} else {
			updateLabels();
		}
	}

	public void updateLabels() {
		countLabel.T(String.valueOf(total));
		// The percentage is truncated, so 0.999 shows 99; only current >= total shows 100.
		percentLabel.T(String.valueOf(current >= total ? 100 : (int) (getProgress() * 100)) + "%");
	}

	@Override
	public float f() {
		return Math.max(background.f(), percentLabel.f());
	}

	@Override
	public float c() {
		return background.c();
	}

	@Override
	public void Z() {
		AppLogger.verbose("Layout");
		float width = this.k, height = this.l_3;
		float preferredWidth = f(), preferredHeight = c();
		float widthScale = width / preferredWidth, heightScale = height / preferredHeight;

		background.E(width, height);
		percentLabel.G(width * 0.7745098f);
		percentLabel.A(percentLabel.k);
		ProtocolNames.placeCentered(percentLabel.k, 0.5f, width * 0.5f, percentLabel);
		// While animating, the running action owns these values; Z leaves them alone so the
		// movement does not jump.
		if (!animating)
			percentLabel.I((getProgress() * 576 + 14) * heightScale);
		UiHelper.fitActors(new Label[]{percentLabel}, percentLabel.k * 0.75f, 1.0f);

		EnumMappers.applyDelta(bar.k, 0.5f, width * 0.5f, bar);
		bar.I(16 * heightScale);
		bar.G(25 * widthScale);
		if (!animating)
			bar.A(Math.max(Assets.progressBarRegion.g, getProgress() * 639 * heightScale));

		countLabel.G(width * 0.6960784f);
		countLabel.A(height * 0.048433047f);
		ProtocolNames.placeCentered(countLabel.k, 0.5f, width * 0.5f, countLabel);
		countLabel.I(656 * heightScale);
		// The count label is rescaled only when its G differs from widthScale by more than 0.001.
		if (Math.abs(countLabel.G - widthScale) > 0.001f) {
			countLabel.R(widthScale, widthScale);
		}
	}
}
