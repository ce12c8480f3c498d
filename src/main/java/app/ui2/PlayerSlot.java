/*
 * Player slot widget: a full-size button with two nine-patch styles, a countdown label at the
 * right edge, a bar image at the left, and two overlapping text labels between them. Layout sizes
 * the countdown label and the bar only while they are visible and fits the text labels into the
 * space left over. refreshTableState shows the bar when tableId is set but missing from the
 * pending message list. updateTimer redraws the countdown from deadlineMillis and removes
 * timerTask from the action queue once secondsLeft reaches 0.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.model.AppLogger;
import app.model.OnlineUserInfo;
import app.model.Timer;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.PendingMessages;
import app.jalnerex.UiHelper;
import java.util.List;

public class PlayerSlot extends WidgetGroup {
	public Button board;
	public NinePatchDrawable normalImage;
	public NinePatchDrawable warningImage;
	public Label timerLabel;

	public Label leftLabel;
	public Label rightLabel;
	public Image countBar;

	/**
	 * Compared with user ids in the pending message list; 0 means empty and disables the button.
	 */
	public long tableId;
	/**
	 * Last count shown in the timer label; updateTimer redraws only when the new count differs or
	 * needsRefresh is set.
	 */
	public long secondsLeft;
	public boolean needsRefresh;
	/**
	 * Must be true for the beep in the last 15 seconds to play.
	 */
	public boolean alerted;
	/**
	 * Absolute deadline in epoch milliseconds, compared with System.currentTimeMillis; 0 stops the
	 * countdown from updating.
	 */
	public long deadlineMillis;
	public Timer timerTask;
	public ButtonStyle normalStyle;
	public ButtonStyle activeStyle;

	/**
	 * Row i of Assets.playerLabels gives the active style from entry 0 and the normal style from
	 * entry 1; the button starts in the normal style.
	 */
	public PlayerSlot(int i) {
		TextureRegion region = Assets.playerLabels[i][0];
		// Insets are 20, 20, 20 and 22 for left, right, top and bottom, and every patch in this
		// class uses the same insets.
		NinePatch patch = new NinePatch(region, 20, 20, 20, 22);
		NinePatchDrawable bgPatch = new NinePatchDrawable(patch);
		ButtonStyle bgStyle = new ButtonStyle();
		this.activeStyle = bgStyle;
		bgStyle.up = bgPatch;
		bgStyle.over = bgPatch.tint(UiHelper.colorLight);
		bgStyle.down = bgPatch.tint(UiHelper.colorMid);
		bgStyle.checked = bgPatch;

		TextureRegion region3 = Assets.playerLabels[i][1];
		NinePatch patch3 = new NinePatch(region3, 20, 20, 20, 22);
		NinePatchDrawable bgPatch2 = new NinePatchDrawable(patch3);
		ButtonStyle bgStyle2 = new ButtonStyle();
		this.normalStyle = bgStyle2;
		bgStyle2.up = bgPatch2;
		bgStyle2.over = bgPatch2.tint(UiHelper.colorLight);
		bgStyle2.down = bgPatch2.tint(UiHelper.colorMid);
		bgStyle2.checked = bgPatch2;

		this.board = new Button(this.normalStyle);
		// Only works when this is a SeatWidget; any other subclass fails here with
		// ClassCastException.
		SeatWidget slot = (SeatWidget) this;
		this.board.addListener(new ScoreClickListener(slot));
		addActor(this.board);

		TextureAtlas.AtlasRegion specialRegion = Assets.timerGreen;
		NinePatch c22 = new NinePatch(specialRegion, 20, 20, 20, 22);
		this.normalImage = new NinePatchDrawable(c22);
		TextureAtlas.AtlasRegion specialRegion2 = Assets.timerRed;
		NinePatch c23 = new NinePatch(specialRegion2, 20, 20, 20, 22);
		this.warningImage = new NinePatchDrawable(c23);

		LabelStyle timerLabelStyle = new LabelStyle();
		timerLabelStyle.font = Assets.font32;
		timerLabelStyle.fontColor = Color.WHITE;
		// updateTimer swaps this shared style's background between normalImage and warningImage.
		timerLabelStyle.background = this.normalImage;
		this.timerLabel = new Label("", timerLabelStyle);
		this.timerLabel.setAlignment(1);
		this.timerLabel.setTouchable(Touchable.disabled);
		this.timerLabel.setVisible(false);
		addActor(this.timerLabel);

		Texture texture2 = Assets.multitableAddBuddy;
		TextureRegion barRegion = new TextureRegion(texture2);
		TextureRegionDrawable barDrawable = new TextureRegionDrawable(barRegion);
		this.countBar = new Image(barDrawable);
		this.countBar.setTouchable(Touchable.disabled);
		this.countBar.setVisible(false);
		addActor(this.countBar);

		LabelStyle labelStyle2 = new LabelStyle();
		labelStyle2.font = Assets.font24;
		labelStyle2.fontColor = Color.BLACK;
		this.leftLabel = new Label("", labelStyle2);
		this.leftLabel.setAlignment(1);
		this.leftLabel.setTouchable(Touchable.disabled);
		this.leftLabel.setEllipsis("...");
		addActor(this.leftLabel);

		LabelStyle labelStyle3 = new LabelStyle();
		labelStyle3.font = Assets.font24;
		// The right label copies the timer's white and is placed in layout one unit left of and
		// one unit above the black left label.
		labelStyle3.fontColor = timerLabelStyle.fontColor;
		this.rightLabel = new Label("", labelStyle3);
		this.rightLabel.setAlignment(1);
		this.rightLabel.setTouchable(Touchable.disabled);
		this.rightLabel.setEllipsis("...");
		addActor(this.rightLabel);

		invalidate();
	}

	@Override
	public final void layout() {
		AppLogger.verbose("Layout");
		this.board.setSize(this.getWidth(), this.getHeight());
		Label label = this.timerLabel;
		// The timer label takes the full height and a width from its background texture's aspect
		// ratio, and is pinned to the right edge; e.g. height 80 on a 120x60 texture gives width
		// 160.
		if (label.isVisible()) {
			NinePatchDrawable background = (NinePatchDrawable) label.getStyle().background;
			Texture texture = background.getPatch().getTexture();
			label.setHeight(this.getHeight());
			label.setWidth(
					label.getHeight() * texture.getWidth() / texture.getHeight());

			label.setPosition(this.getWidth() - label.getWidth(), 0.0F);
			UiHelper.fitActor(label);
		}
		Image progressBar = this.countBar;
		if (progressBar.isVisible()) {
			TextureRegionDrawable drawable = (TextureRegionDrawable) progressBar.getDrawable();
			Texture texture2 = drawable.getRegion().getTexture();
			// The bar's space is the height minus 12 at the top and 16 at the bottom; 10% of it is
			// trimmed and split evenly around the bar, e.g. height 100 gives 72, so the bar is
			// 64.8 high at y 19.6.
			float barHeight = this.getHeight() - 12.0F - 16.0F;
			float padding = 0.1F * barHeight;
			progressBar.setHeight(barHeight - padding);
			progressBar.setWidth(
					progressBar.getHeight() * texture2.getWidth() / texture2.getHeight());
			progressBar.setX(15.0F);
			progressBar.setY(padding * 0.5F + 16.0F);
		}
		int landscape = AppState.getOrientation();

		// Text labels span from 2 units past the bar, or 13 from the left without it, to 6 past
		// the timer label's left edge, or 13 from the right without it.
		float leftEdge = progressBar.isVisible()
				? progressBar.getX() + progressBar.getWidth() + 2.0F
				: 13.0F;
		float rightEdge = this.timerLabel.isVisible()
				? this.timerLabel.getX() + 6.0F
				: this.getWidth() - 13.0F;
		float labelW = rightEdge - leftEdge;
		float labelH = this.getHeight() - 12.0F - 16.0F;
		BitmapFont customFont;
		if (landscape == 2) {
			customFont = Assets.font24;
		} else {
			customFont = Assets.font24;
		}

		LabelStyle labelStyle2 = this.leftLabel.getStyle();
		if (labelStyle2.font != customFont) {
			labelStyle2.font = customFont;
			this.leftLabel.setStyle(labelStyle2);
		}
		this.leftLabel.setPosition(leftEdge, 16.0F);
		this.leftLabel.setSize(labelW, labelH);

		LabelStyle labelStyle3 = this.rightLabel.getStyle();
		if (labelStyle3.font != customFont) {
			labelStyle3.font = customFont;
			this.rightLabel.setStyle(labelStyle3);
		}
		this.rightLabel.setPosition(leftEdge - 1.0F, 17.0F);
		this.rightLabel.setSize(labelW, labelH);
	}

	public final void refreshTableState() {
		boolean notReturning = false;
		// With no table the bar stays hidden; otherwise it shows only while the id is absent from
		// the pending list, or when that list is null.
		if (this.tableId != 0L) {
			List<OnlineUserInfo> users = PendingMessages.getInstance().pendingList;
			boolean found = false;
			if (users != null) {
				for (OnlineUserInfo user : users) {
					if (user.userId == this.tableId) {
						found = true;
						break;
					}
				}
			}
			notReturning = !found;
		}
		// Layout reruns only when visibility flips, because the text labels' left edge depends on
		// the bar.
		if (this.countBar.isVisible() != notReturning) {
			this.countBar.setVisible(notReturning);
			layout();
		}

		this.board.setDisabled(this.tableId == 0L);
	}

	@Override
	public final float getPrefHeight() {
		return Assets.playerLabels[0][0].getRegionHeight();
	}

	public final void updateTimer() {
		if (this.secondsLeft > 0L && this.deadlineMillis > 0L && this.timerLabel.isVisible()) {
			long currentTimeMillis = System.currentTimeMillis();
			long remaining = this.deadlineMillis - currentTimeMillis;
			long seconds;
			// Remaining time is floored to whole seconds, and anything up to one second shows 0;
			// e.g. 15999 ms shows 15.
			if (remaining > 1000L) {
				seconds = remaining / 1000L;
			} else {
				seconds = 0L;
			}
			if (seconds < 0L) {
				AppLogger.error("Invalid timeout value: " + seconds);
				seconds = 0L;
			}
			long diff = Math.abs(this.secondsLeft - seconds);
			if (this.needsRefresh || diff != 0L) {
				this.needsRefresh = false;
				this.secondsLeft = seconds;
				this.timerLabel.setText(String.valueOf(seconds));
				// the last 15 seconds are shown with the warning background
				if (this.secondsLeft > 15L) {
					this.timerLabel.getStyle().background = this.normalImage;
				} else {
					Label label = this.timerLabel;
					label.getStyle().background = this.warningImage;
					// The beep plays only when the count moved by at most 3 since the last redraw
					// and both the slot and the label are visible; e.g. 16 to 15 beeps, but a jump
					// from 40 to 10 does not.
					if (diff <= 3L && this.alerted && this.isVisible() && label.isVisible()) {
						AppState.runAdCallback(Assets.timerBeepSound);
					}
				}
			}
		}
		// This also runs when the countdown never started because secondsLeft was already 0, so
		// the task is removed and nulled in that case too.
		if (this.secondsLeft == 0L) {
			AppState.actionQueue.remove(this.timerTask);
			this.timerTask = null;
		}
	}

	@Override
	public final float getPrefWidth() {
		return Assets.playerLabels[0][0].getRegionWidth();
	}
}
