/*
 * Builds a non-interactive chip badge: a background icon with a coin symbol and an amount label on
 * it, plus an optional bonus image. The constructor adds the children and packs the panel to the
 * icon's preferred size. Layout then scales the icon to fit the current bounds and places every
 * other child as fractions of the icon's scaled rectangle, so the badge keeps its proportions at
 * any size.
 */
package app.ui2;

import app.model.AppLogger;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class AmountPanel extends WidgetGroup {

	public Image     icon;
	public Image     symbol;
	public Label   amountLabel;
	public Image     bonusIcon;

	public AmountPanel(long amount, boolean bonus) {
		this.icon = new Image(new TextureRegionDrawable(Assets.chipsTemplateGreen));
		this.icon.setTouchable(Touchable.disabled);
		this.addActor(this.icon);
		this.symbol = new Image(new TextureRegionDrawable(Assets.ioCoins));
		this.symbol.setTouchable(Touchable.disabled);
		this.addActor(this.symbol);
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = Assets.font24;
		labelStyle.fontColor = Color.WHITE;
		String text;
		// Amounts up to 99999 are shown digit for digit; 100000 and above are formatted by
		// UiHelper.formatCount with 2 as its first argument.
		if(amount < 100000L) {
			text = String.valueOf(amount);
		} else {
			text = UiHelper.formatCount(2, amount);
		}

		this.amountLabel = new Label(text, labelStyle);
		// Align.center in libGDX.
		this.amountLabel.setAlignment(1);
		this.amountLabel.setTouchable(Touchable.disabled);
		this.amountLabel.setWrap(false);
		this.addActor(this.amountLabel);
		// bonusIcon stays null when bonus is false, which is why layout checks it before use.
		if(bonus) {
			this.bonusIcon = new Image(new TextureRegionDrawable(Assets.coinsX));
			this.bonusIcon.setTouchable(Touchable.disabled);
			this.addActor(this.bonusIcon);
		}

		this.pack();
	}

	@Override
	public final void layout() {
		AppLogger.verbose("Layout");
		// A uniform scale keeps the icon's aspect ratio: a preferred 100x120 icon in 50x90 bounds
		// gives min(0.5, 0.75) = 0.5, so the icon becomes 50x60.
		float scale = Math.min(getWidth() / this.getPrefWidth(), this.getHeight() / this.getPrefHeight());
		this.icon.setWidth(this.icon.getPrefWidth() * scale);
		this.icon.setHeight(this.icon.getPrefHeight() * scale);
		ProtocolNames.setOffset(this.icon.getWidth(), 0.5F, getWidth() * 0.5F, this.icon);
		// Centres the icon vertically in the panel.
		this.icon.setY(this.getHeight() * 0.5F - this.icon.getHeight() * 0.5F);
		this.symbol.setWidth(this.icon.getWidth() * 0.65F);
		// Height is derived from the width so the symbol is not stretched.
		this.symbol.setHeight(this.symbol.getPrefHeight() * this.symbol.getWidth() / this.symbol.getPrefWidth());
		this.symbol.setX(this.icon.getX() + this.icon.getWidth() * 0.15F);
		// The symbol's top edge sits 10% of the icon height below the icon's top.
		this.symbol.setY(this.icon.getY() + this.icon.getHeight() - this.symbol.getHeight() - this.icon.getHeight() * 0.1F);
		this.amountLabel.setX(this.icon.getX() + this.icon.getWidth() * 0.15F);
		// The label spans from 22% up the icon to just above the symbol's bottom, overlapping it
		// by 10% of the symbol height.
		this.amountLabel.setY(this.icon.getHeight() * 0.22F + this.icon.getY());
		this.amountLabel.setWidth(this.icon.getWidth() * 0.65F);
		this.amountLabel.setHeight(this.symbol.getY() - this.amountLabel.getY() + this.symbol.getHeight() * 0.1F);
		if(this.bonusIcon != null && this.bonusIcon.isVisible()) {
			this.bonusIcon.setWidth(this.icon.getWidth() * 0.65F);
			this.bonusIcon.setHeight(this.bonusIcon.getPrefHeight() * this.bonusIcon.getWidth() / this.bonusIcon.getPrefWidth());
			this.bonusIcon.setX(this.icon.getX() + this.icon.getWidth() * 0.15F);
			// Sits 15% of the icon height below the icon top, over the same area as the symbol.
			this.bonusIcon.setY(this.icon.getY() + this.icon.getHeight() - this.bonusIcon.getHeight() - this.icon.getHeight() * 0.15F);
		}

	}

	/**
	 * Preferred size comes only from the icon, so pack() in the constructor sizes the panel to the
	 * unscaled icon.
	 */
	@Override
	public final float getPrefHeight() {
		return this.icon.getPrefHeight();
	}

	@Override
	public final float getPrefWidth() {
		return this.icon.getPrefWidth();
	}
}
