/*
 * Roll button panel: a full-size button whose style follows the selected player index, and a
 * non-touchable image above it showing the rolls left or a joker picture. There is one button
 * style per entry of Assets.rollButtons, and both setters log out-of-range values and otherwise
 * ignore them.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.model.AppLogger;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import game.service.EnumMappers;

public final class RollsPanel extends WidgetGroup {
	public ButtonStyle[] styles;
	public Button board;
	public int selectedIndex;
	public Image jokerButton;
	public int rollsLeft;

	/**
	 * Starts with 3 rolls, so rollsLeft needs at least 4 entries. The board starts
	 * disabled.
	 */
	public RollsPanel() {
		this.selectedIndex = 0;
		this.rollsLeft = 3;

		this.styles = new ButtonStyle[Assets.rollButtons.length];

		for (int i = 0; i < this.styles.length; ++i) {
			TextureRegion region = Assets.rollButtons[i];
			TextureRegionDrawable d = new TextureRegionDrawable(region);
			ButtonStyle bs = new ButtonStyle();
			bs.up = d;
			bs.over = d.tint(UiHelper.colorLight);
			bs.down = d.tint(UiHelper.colorMid);
			// Each style tints one drawable light on hover, mid when pressed and dark when
			// checked.
			bs.checked = d.tint(UiHelper.colorDark);
			this.styles[i] = bs;
		}

		this.board = new Button(this.styles[0]);
		this.board.setDisabled(true);
		this.addActor(this.board);
		TextureRegion region = Assets.rollsLeft[this.rollsLeft];
		TextureRegionDrawable drawable = new TextureRegionDrawable(region);
		this.jokerButton = new Image(drawable);
		this.jokerButton.setTouchable(Touchable.disabled);
		this.addActor(this.jokerButton);
	}

	@Override
	public final void layout() {
		AppLogger.verbose("Layout");
		this.board.setSize(this.getWidth(), this.getHeight());
		// The indicator takes 60% of each dimension, is placed horizontally by
		// EnumMappers.applyDelta from its width and half the panel's width, and sits slightly
		// below center: at height 130 it is 78 high at y 29.9.
		this.jokerButton.setSize(this.getWidth() * 0.6F, this.getHeight() * 0.6F);
		float width = this.getWidth() * 0.5F;
		EnumMappers.applyDelta(this.jokerButton.getWidth(), 0.5F, width, this.jokerButton);
		this.jokerButton.setY(this.getHeight() * 0.5F - this.jokerButton.getHeight() * 0.45F);
	}

	public final void selectPlayer(int index) {
		if (index >= 0 && index < this.styles.length) {
			// Restyling happens only when the index actually changes.
			if (this.selectedIndex != index) {
				this.selectedIndex = index;
				this.board.setStyle(this.styles[index]);
			}
		} else {
			EnumMappers.logWithValue("Invalid player index: ", index);
		}
	}

	/**
	 * Fixed preferred size of 130 by 130.
	 */
	@Override
	public final float getPrefHeight() {
		return 130.0F;
	}

	public final void setRollsLeft(int num, boolean canUseJoker) {
		if (num >= 0 && num < this.styles.length) {
			// A joker with rolls still left is logged as inconsistent but still applied, and the
			// joker picture replaces the rolls count.
			if (canUseJoker && num != 0) {
				AppLogger.error("Inconsistent values. Rolls left: " + num + ". CanUseJoker: Yes");
			}

			this.rollsLeft = num;
			// The existing drawable's region is swapped rather than a new image being built.
			if (canUseJoker) {
				((TextureRegionDrawable) this.jokerButton.getDrawable()).setRegion(Assets.rollsLeftJoker);
			} else {
				((TextureRegionDrawable) this.jokerButton.getDrawable()).setRegion(Assets.rollsLeft[num]);
			}
		} else {
			EnumMappers.logWithValue("Invalid number of rolls left: ", num);
		}
	}

	@Override
	public final float getPrefWidth() {
		return 130.0F;
	}
}
