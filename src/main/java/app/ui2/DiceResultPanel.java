/*
 * Renders a titled message box that can also show a row of dice and a summary line under the text.
 * The header image fills the panel, and on each layout it switches between two lazily built
 * backgrounds according to AppState orientation. setDice replaces any earlier dice and summary
 * with new actors. getPrefHeight grows to fit them, and layout stacks title, subtitle, dice row
 * and summary downward from the top, inset 30 units in total across the width.
 */
package app.ui2;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class DiceResultPanel extends WidgetGroup {
	
	/**
	 * Built on first use by pickBackground and reused afterwards; altBackground works the same
	 * way.
	 */
	public NinePatchDrawable   background;
	public TextureRegionDrawable   altBackground;
	public Image     header;
	public Label   titleLabel;
	public Label   subtitleLabel;
	public Label   diceSummary;
	public Image[]   diceIcons;
	
	public DiceResultPanel(String title, String message) {
		// Unlike the labels, the header is touchable, so it takes input over the whole panel.
		this.header = new Image(this.pickBackground());
		this.header.setTouchable(Touchable.enabled);
		this.addActor(this.header);
		Label.LabelStyle titleStyle = new Label.LabelStyle();
		titleStyle.font = Assets.font24;
		titleStyle.fontColor = Color.WHITE;
		this.titleLabel = new Label(title, titleStyle);
		// Align.left in libGDX.
		this.titleLabel.setAlignment(8);
		this.titleLabel.setTouchable(Touchable.disabled);
		this.addActor(this.titleLabel);
		Label.LabelStyle subtitleStyle = new Label.LabelStyle();
		subtitleStyle.font = Assets.font18;
		subtitleStyle.fontColor = titleStyle.fontColor;
		this.subtitleLabel = new Label(message, subtitleStyle);
		this.subtitleLabel.setAlignment(8);
		this.subtitleLabel.setTouchable(Touchable.disabled);
		this.subtitleLabel.setWrap(true);
		this.addActor(this.subtitleLabel);
	}
	
	@Override
	public final void layout() {
		AppLogger.verbose("Layout");
		// Picked again on every layout, so a change of orientation shows the next time the panel
		// lays out.
		this.header.setDrawable(this.pickBackground());
		this.header.setSize(getWidth(), getHeight());
		this.header.setPosition(0.0F, 0.0F);
		this.titleLabel.setWidth(getWidth() - 30.0F);
		this.titleLabel.setHeight(this.titleLabel.getPrefHeight());
		ProtocolNames.setOffset(this.titleLabel.getWidth(), 0.5F, getWidth() * 0.5F, this.titleLabel);
		// The title's top sits 15 units below the panel top.
		this.titleLabel.setY(getHeight() - 30 * .5F - this.titleLabel.getHeight());
		this.subtitleLabel.setWidth(getWidth() - 30.0F);
		this.subtitleLabel.setHeight(this.subtitleLabel.getPrefHeight());
		ProtocolNames.setOffset(this.subtitleLabel.getWidth(), 0.5F, getWidth() * 0.5F, this.subtitleLabel);
		this.subtitleLabel.setY(this.titleLabel.getY() - this.subtitleLabel.getHeight());
		if(this.diceIcons != null && this.diceIcons.length > 0) {
			int count = this.diceIcons.length;
			float rowWidth = count * 90.0F;
			// The row is 90 per die plus a 10-unit gap between neighbours. For 3 dice that is 3*90
			// + 2*10 = 290, so the row starts at half the width minus 145 and each die steps 100
			// to the right.
			rowWidth = count > 1 ? (rowWidth + (count - 1) * 10.0F) : rowWidth;
			float rowX = getWidth() * 0.5F - rowWidth * 0.5F;
			// The top of the dice row touches the subtitle's bottom.
			float rowY = this.subtitleLabel.getY() - 90.0F;

			for(int index = 0; index < count; ++index) {
				Actor die;
				(die = this.diceIcons[index]).setSize(90.0F, 90.0F);
				die.setPosition(rowX, rowY);
				rowX += 100.0F;
			}
		}
		
		if(this.diceSummary != null) {
			this.diceSummary.setWidth(getWidth() - 30.0F);
			this.diceSummary.setHeight(this.diceSummary.getPrefHeight());
			ProtocolNames.setOffset(this.diceSummary.getWidth(), 0.5F, getWidth() * 0.5F, this.diceSummary);
			if(this.diceIcons != null && this.diceIcons.length > 0) {
				// With dice present, the summary hangs directly below the dice row; otherwise it
				// goes directly below the subtitle.
				this.diceSummary.setY(this.diceIcons[0].getY() - this.diceSummary.getHeight());
			} else {
				this.diceSummary.setY(this.subtitleLabel.getY() - this.diceSummary.getHeight());
			}
		}
	}
	
	/**
	 * Returns the cached drawable for the current orientation, building it only on the first
	 * request for that orientation.
	 */
	public final Drawable pickBackground() {
		if(AppState.getOrientation() == 2) {
			if(this.altBackground == null) {
				this.altBackground = new TextureRegionDrawable(Assets.semiTransparentRect);
			}
			
			return this.altBackground;
		} else {
			if(this.background == null) {
				// A 10-unit border on each side stays unstretched when the rounded rectangle is
				// resized.
				NinePatch patch = new NinePatch(Assets.roundedRectBlack, 10, 10, 10, 10);
				this.background = new NinePatchDrawable(patch);
			}
			
			return this.background;
		}
	}
	
	@Override
	public final float getPrefWidth() {
		// Width is fixed; only the height depends on content.
		return 603.0F;
	}
	
	@Override
	public final float getPrefHeight() {
		// Sum of the stacked rows plus 30 for the margins; the 90 added for dice matches the die
		// size used in layout.
		float height = this.titleLabel.getPrefHeight() + this.subtitleLabel.getPrefHeight();
		if(this.diceIcons != null && this.diceIcons.length > 0) {
			height += 90.0F;
		}
		
		if(this.diceSummary != null) {
			height += this.diceSummary.getPrefHeight();
		}
		
		return height + 30.0F;
	}
	
	/**
	 * Removes existing dice and summary actors first, so repeated calls leave no stale children.
	 * held lists indices into dice, and an index may appear more than once without effect.
	 */
	public final void setDice(int[] dice, int[] held, String summary) {
		if(this.diceIcons != null) {
			Image[] oldIcons = this.diceIcons;

			for(int index = 0; index < oldIcons.length; ++index) {
				this.removeActor(oldIcons[index]);
			}

			this.diceIcons = null;
		}

		if(this.diceSummary != null) {
			this.removeActor(this.diceSummary);
			this.diceSummary = null;
		}

		if(dice != null && dice.length > 0) {
			this.diceIcons = new Image[dice.length];

			for(int dieIndex = 0; dieIndex < dice.length; ++dieIndex) {
				boolean isHeld;
				if(held == null) {
					isHeld = false;
				} else {
					isHeld = false;
					int heldCount = held.length;

					for(int heldPosition = 0; heldPosition < heldCount; ++heldPosition) {
						int heldIndex = held[heldPosition];
						// A die counts as held if any entry of held equals its index; a null or
						// empty held leaves every die unheld.
						isHeld |= heldIndex == dieIndex;
					}
				}

				int value = dice[dieIndex];
				// Only face values 1 through 6 have textures; any other value is logged and throws
				// IllegalArgumentException.
				if(value >= 1 && value <= 6) {
					TextureRegion[] regions = Assets.dice[value];
					// Uses the last region in that value's array.
					TextureRegion region = regions[regions.length - 1];
					TextureRegionDrawable drawable = new TextureRegionDrawable(region);
					if(isHeld) {
						this.diceIcons[dieIndex] = new Image(drawable);
					} else {
						// Dice that are not held are darkened with a mid-grey tint; held dice keep
						// their original colours.
						this.diceIcons[dieIndex] = new Image(drawable.tint(UiHelper.rgbColor(127, 127, 127)));
					}
				} else {
					AppLogger.error("Invalid value: " + value);
					throw new IllegalArgumentException(String.valueOf(value));
				}

				this.addActor(this.diceIcons[dieIndex]);
			}
		}

		// The summary label is created on every call, even when dice is null or empty.
		Label.LabelStyle summaryStyle;
		(summaryStyle = new Label.LabelStyle()).font = Assets.font18;
		summaryStyle.fontColor = Color.WHITE;
		this.diceSummary = new Label(summary, summaryStyle);
		// Align.right in libGDX.
		this.diceSummary.setAlignment(16);
		this.diceSummary.setTouchable(Touchable.disabled);
		this.addActor(this.diceSummary);
	}
}
