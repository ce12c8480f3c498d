package app.ui2;

import app.gfx.sprites.TextureRegion;
import app.model.AppLogger;
import app.widgets.ButtonWidget;
import app.widgets.ButtonWidget.ButtonStyle;
import app.widgets.ScalarTarget;
import app.widgets.WidgetGroup;
import app.widgets.input.SpriteDrawable;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import game.service.EnumMappers;

public final class RollsPanel extends WidgetGroup {
	public ButtonStyle[] styles;
	public ButtonWidget board;
	public int selectedIndex;
	public ScalarTarget jokerButton;
	public int rollsLeft;

	/**
	 * Starts with 3 rolls, so rollsLeftRegions needs at least 4 entries. The board starts
	 * disabled.
	 */
	public RollsPanel() {
		this.selectedIndex = 0;
		this.rollsLeft = 3;

		this.styles = new ButtonStyle[Assets.playerButtonRegions.length];

		for (int i = 0; i < this.styles.length; ++i) {
			TextureRegion region = Assets.playerButtonRegions[i];
			SpriteDrawable d = new SpriteDrawable(region);
			ButtonStyle bs = new ButtonStyle();
			bs.background = d;
			bs.lightTint = d.tint(UiHelper.colorLight);
			bs.midTint = d.tint(UiHelper.colorMid);
			bs.pressed = d.tint(UiHelper.colorDark);
			this.styles[i] = bs;
		}

		this.board = new ButtonWidget(this.styles[0]);
		this.board.disabled = true;
		this.addActor(this.board);
		TextureRegion region = Assets.rollsLeftRegions[this.rollsLeft];
		SpriteDrawable drawable = new SpriteDrawable(region);
		this.jokerButton = new ScalarTarget(drawable);
		this.jokerButton.align = 2;
		this.addActor(this.jokerButton);
	}

	@Override
	public final void layout() {
		AppLogger.verbose("Layout");
		UiHelper.resizeButton(this.board, this.width, this.height);
		this.jokerButton.setSize(this.width * 0.6F, this.height * 0.6F);
		float width = this.width * 0.5F;
		EnumMappers.applyDelta(this.jokerButton.width, 0.5F, width, this.jokerButton);
		this.jokerButton.setY(this.height * 0.5F - this.jokerButton.height * 0.45F);
	}

	/**
	 * Out-of-range indices are logged and ignored; selecting the current index changes nothing.
	 */
	public final void selectPlayer(int index) {
		if (index >= 0 && index < this.styles.length) {
			if (this.selectedIndex != index) {
				this.selectedIndex = index;
				this.board.setStyle(this.styles[index]);
			}
		} else {
			EnumMappers.logWithValue("Invalid player index: ", index);
		}
	}

	@Override
	public final float getPreferredHeight() {
		return 130.0F;
	}

	/**
	 * num must be 0..styles.length-1, or the call is logged and ignored. The joker is expected
	 * only with 0 rolls; otherwise an error is logged but the joker is still shown.
	 */
	public final void setRollsLeft(int num, boolean canUseJoker) {
		if (num >= 0 && num < this.styles.length) {
			if (canUseJoker && num != 0) {
				AppLogger.error("Inconsistent values. Rolls left: " + num + ". CanUseJoker: Yes");
			}

			this.rollsLeft = num;
			if (canUseJoker) {
				((SpriteDrawable) this.jokerButton.drawable).setRegion(Assets.jokerRegion);
			} else {
				((SpriteDrawable) this.jokerButton.drawable).setRegion(Assets.rollsLeftRegions[num]);
			}
		} else {
			EnumMappers.logWithValue("Invalid number of rolls left: ", num);
		}
	}

	@Override
	public final float getPreferredWidth() {
		return 130.0F;
	}
}
