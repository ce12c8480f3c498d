/*
 * Shows a vertical progress meter: a background, a nine-patch bar whose height grows with
 * progress, a percent label that moves up with it, and a count label showing total. setProgress
 * stores the value and calls animateProgress, which either tweens the bar and label for 0.2
 * seconds and then rewrites the labels, or rewrites them at once. While animating is set, layout
 * leaves the bar height and label position to the running tween.
 */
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

public final class ProgressPanel extends WidgetGroup {

	public Image background, bar;
	public Label countLabel, percentLabel;
	public int current, total;
	public boolean animating;

	public ProgressPanel() {
		background = new Image(new TextureRegionDrawable(Assets.levelsProgressBarBackground));
		addActor(background);
		NinePatch ninePatch0 = new NinePatch(Assets.levelsProgressBar, 12, 12, 13, 14);
		bar = new Image(new NinePatchDrawable(ninePatch0));
		addActor(bar);
		Label.LabelStyle style = new Label.LabelStyle();
		style.background = new TextureRegionDrawable(Assets.roundedRectBlack);
		style.fontColor = Color.WHITE;
		style.font = Assets.font24;
		percentLabel = new Label("0%", style);
		percentLabel.setAlignment(1);
		addActor(percentLabel);
		Label.LabelStyle style0 = new Label.LabelStyle();
		style0.fontColor = Color.WHITE;
		style0.font = Assets.font24;
		countLabel = new Label("0", style0);
		countLabel.setAlignment(1);
		addActor(countLabel);
		total = 0;
		animating = false;
		animateProgress(false);
		// current is already 0 here, so force is needed for this call to run.
		setProgress(0, false, true);
	}

	public void setProgress(int current, boolean animated, boolean force) {
		if (this.current != current || force) {
			// The OR keeps a running tween's flag set when a later call is not animated; only the
			// tween's final step clears it.
			this.animating |= animated;
			this.current = current;
			animateProgress(animated);
		}
	}

	public float getProgress() {
		// Checks current >= total first, so a total of 0 with current 0 gives 1; current 3 of 4
		// gives 0.75.
		return current >= total ? 1 : current <= 0 || total <= 0 ? 0 : current * 1f / total;
	}

	public void animateProgress(boolean animate) {
		if (animate) {
			animating = true;
			// Uses the same formula as layout, so the tween ends where a static layout would put
			// the label; at progress 0.5 and design height that is 0.5 * 576 + 14 = 302.
			Action action = Actions.moveTo(percentLabel.getX(), (getProgress() * 576 + 14) * (getHeight() / getPrefHeight()), 0.2f);
			action.setTarget(percentLabel);
			// The bar never gets shorter than its own nine-patch texture.
			Action action0 = Actions.sizeTo(bar.getWidth(), Math.max(Assets.levelsProgressBar.getRegionHeight(), getProgress() * 639 * (getHeight() / getPrefHeight())), 0.2f);
			action0.setTarget(bar);

			ParallelAction action1 = new ParallelAction();
			action1.addAction(action);
			action1.addAction(action0);

			// Labels change and animating clears only after both tweens finish.
			ParallelAction action2 = new com.badlogic.gdx.scenes.scene2d.actions.SequenceAction();
			action2.addAction(action1);
			action2.addAction(Actions.run(new Runnable() {
				@Override
				public void run() {
					updateLabels();
					animating = false;
				}
			}));

			addAction(action2);
		} else {
			updateLabels();
		}
	}

	public void updateLabels() {
		countLabel.setText(String.valueOf(total));
		// The percent is truncated, so 2 of 3 reads 66%, and it reads 100% once current reaches
		// total.
		percentLabel.setText(String.valueOf(current >= total ? 100 : (int) (getProgress() * 100)) + "%");
	}

	@Override
	public float getPrefWidth() {
		return Math.max(background.getPrefWidth(), percentLabel.getPrefWidth());
	}

	@Override
	public float getPrefHeight() {
		return background.getPrefHeight();
	}

	@Override
	public void layout() {
		AppLogger.verbose("Layout");
		float width = this.getWidth(), height = this.getHeight();
		float preferredWidth = getPrefWidth(), preferredHeight = getPrefHeight();
		float widthScale = width / preferredWidth, heightScale = height / preferredHeight;

		background.setSize(width, height);
		percentLabel.setWidth(width * 0.7745098f);
		// The percent label is a square 77% as wide as the panel.
		percentLabel.setHeight(percentLabel.getWidth());
		ProtocolNames.setOffset(percentLabel.getWidth(), 0.5f, width * 0.5f, percentLabel);
		if (!animating)
			percentLabel.setY((getProgress() * 576 + 14) * heightScale);
		UiHelper.fitActors(new Label[]{percentLabel}, percentLabel.getWidth() * 0.75f, 1.0f);

		EnumMappers.applyDelta(bar.getWidth(), 0.5f, width * 0.5f, bar);
		bar.setY(16 * heightScale);
		bar.setWidth(25 * widthScale);
		if (!animating)
			bar.setHeight(Math.max(Assets.levelsProgressBar.getRegionHeight(), getProgress() * 639 * heightScale));

		countLabel.setWidth(width * 0.6960784f);
		countLabel.setHeight(height * 0.048433047f);
		ProtocolNames.setOffset(countLabel.getWidth(), 0.5f, width * 0.5f, countLabel);
		countLabel.setY(656 * heightScale);
		// The font scale follows the width ratio and is reset only when it is more than 0.001 off.
		if (Math.abs(countLabel.getFontScaleX() - widthScale) > 0.001f) {
			countLabel.setFontScale(widthScale, widthScale);
		}
	}
}
