/*
 * Builds a popup that offers a chips product. It holds a background image sized to its texture, a
 * nine-patch buy button, a close icon drawn from the close-circle texture, and two wrapped gold
 * labels. The constructor records the background texture size as the design size, fills the texts
 * through onOfferPurchased, and then sizes the popup to 1.3 times that design size. layout
 * multiplies every fixed pixel offset by the ratio of the current size to the design size, so
 * positions follow any resize. onOfferPurchased resolves the product's sku to a PeriodEntry and
 * caches it in selectedSku.
 */
package app.ui;

import java.util.ArrayList;
import app.model.AppLogger;
import app.model.ItemList;
import app.store.Product;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.PeriodEntry;
import app.jalnerex.UiHelper;
import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class ChipsShopScreen extends OfferPopup {
	/**
	 * Holds the offer entry matched from the product sku. It is null until onOfferPurchased finds
	 * a match and stays null for an unknown sku, so the lookup runs again on every call.
	 */
	public PeriodEntry selectedSku;

	/**
	 * Pixel size of the background texture. layout divides by these values to get its scale
	 * factors, and getPrefWidth and getPrefHeight report them.
	 */
	public float designWidth;
	public float designHeight;

	public Image background;
	public TextButton buyButton;
	public ImageButton chipsIcon;
	public Label titleLabel;
	public Label subtitleLabel;

	public ChipsShopScreen(ItemList itemList, Product product) {
		super(itemList, product);

		final Texture bgTex = Assets.chipsBackground;
		background = new Image(new TextureRegionDrawable(new TextureRegion(bgTex)));
		designWidth = bgTex.getWidth();
		designHeight = bgTex.getHeight();
		addActor(background);

		final Color buttonColor = Color.WHITE;
		final Color buttonColorTop = Color.GRAY;
		final float paddingX = 4;
		final float paddingY = 3;

		final TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.font = Assets.font24;
		buttonStyle.fontColor = buttonColor;
		buttonStyle.disabledFontColor = buttonColorTop;
		UiHelper.setLabelStyleSize(buttonStyle, paddingX, paddingY);

		final Color sideDrawable = UiHelper.colorLight;
		final Color bottomDrawable = UiHelper.colorMid;
		final Color pressedDrawable = UiHelper.colorDark;
		// The NinePatch constructor takes left, right, top, bottom, so the insets are 35, 35, 35
		// and 40. The corners keep their size and only the middle stretches as the button grows.
		final int r = 35;
		final int l = 35;
		final int t = 35;
		final int b = 40;
		NinePatch background = new NinePatch(Assets.greenLargeButton, l, r, t, b);
		NinePatchDrawable patchDrawable = new NinePatchDrawable(background);
		// All four button states use one nine-patch. The over, down and disabled states are tinted
		// copies using UiHelper's light, mid and dark colors.
		buttonStyle.up = patchDrawable;
		buttonStyle.over = patchDrawable.tint(sideDrawable);
		buttonStyle.down = patchDrawable.tint(bottomDrawable);
		buttonStyle.disabled = patchDrawable.tint(pressedDrawable);

		// The text starts empty and onOfferPurchased sets it to the localized BUY_CHIPS string.
		buyButton = new TextButton("", buttonStyle);
		buyButton.addListener(new NextGameClickListener(this));
		addActor(buyButton);

		chipsIcon = UiHelper.buildButtonFromDrawable(Assets.closeCircle);
		chipsIcon.addListener(new ShopButtonListener(this));
		addActor(chipsIcon);

		final Color titleColor = UiHelper.rgbColor(238, 185, 0);

		final Color subtitleColor = UiHelper.rgbColor(238, 185, 0);

		final Label.LabelStyle titleStyle = new Label.LabelStyle();
		titleStyle.font = Assets.font38;
		titleStyle.fontColor = titleColor;
		titleLabel = new Label("", titleStyle);
		// In libGDX Align, 1 is the centre value, so wrapped text is centred inside the label box.
		titleLabel.setAlignment(1);
		Label label = this.titleLabel;
		// The labels are not touchable, so taps on them reach the actors underneath.
		label.setTouchable(Touchable.disabled);
		label.setWrap(true);
		this.titleLabel.setFontScale(1.2F, 1.2F);
		this.addActor(this.titleLabel);
		final Label.LabelStyle subTitleStyle = new Label.LabelStyle();
		subTitleStyle.font = Assets.font24;
		subTitleStyle.fontColor = subtitleColor;
		subtitleLabel = new Label("", subTitleStyle);
		subtitleLabel.setAlignment(1);
		label = this.subtitleLabel;
		label.setTouchable(Touchable.disabled);
		label.setWrap(true);
		this.addActor(this.subtitleLabel);
		// Fills the title, subtitle and button text before the first layout. It reads titleLabel,
		// subtitleLabel and buyButton, so it must stay after they are created.
		this.onOfferPurchased();
		float w = this.designWidth * 1.3F;
		float h = this.designHeight * 1.3F;
		// For example, a 400x300 texture gives a 520x390 popup, and layout then applies a scale of
		// 1.3 on both axes.
		this.setSize(w, h);
	}

	@Override
	public final float getPrefHeight() {
		return this.designHeight;
	}

	@Override
	public final float getPrefWidth() {
		return this.designWidth;
	}

	@Override
	public final void layout() {
		AppLogger.verbose("Layout");
		background.setSize(getWidth(), getHeight());
		float scaleX = getWidth() / this.designWidth;
		float scaleY = getHeight() / this.designHeight;
		// Uses the smaller axis scale so the close icon keeps its aspect ratio when the popup is
		// stretched unevenly.
		float scaleXY = Math.min(scaleX, scaleY);

		chipsIcon.setWidth(Assets.closeCircle.getRegionWidth() * scaleXY);
		chipsIcon.setHeight(Assets.closeCircle.getRegionHeight() * scaleXY);
		// The x formula puts the icon's centre 40 design pixels left of the right edge, and the y
		// formula puts it 108 design pixels below the top.
		chipsIcon.setX(getWidth() - chipsIcon.getWidth() * .5f - (40 * scaleX));
		chipsIcon.setY(getHeight() - chipsIcon.getHeight() * .5f - (108 * scaleY));

		// The width follows the text's preferred width, while the height scales with the popup
		// from 80 design pixels.
		buyButton.setWidth(buyButton.getPrefWidth());
		buyButton.setHeight(80 * scaleY);
		// Horizontal placement goes through ProtocolNames.setOffset, given the button width, a 0.5
		// factor and the popup's mid-x.
		ProtocolNames.setOffset(buyButton.getWidth(), .5f, getWidth() * .5f, buyButton);
		buyButton.setY(34 * scaleY);

		titleLabel.setWidth(255 * scaleX);
		titleLabel.setHeight(90 * scaleY);
		titleLabel.setX(166 * scaleX);
		// The label's top sits 115 design pixels below the popup top. y is the bottom edge, so the
		// label height is subtracted as well.
		titleLabel.setY(getHeight() - 115 * scaleY - titleLabel.getHeight());

		// The subtitle copies the title's box and is stacked directly underneath it, edges
		// touching.
		subtitleLabel.setWidth(titleLabel.getWidth());
		subtitleLabel.setHeight(titleLabel.getHeight());
		subtitleLabel.setX(titleLabel.getX());
		subtitleLabel.setY(titleLabel.getY() - subtitleLabel.getHeight());
	}

	@Override
	public final void onOfferPurchased() {
		PeriodEntry sku = selectedSku;
		Product offer = this.offer;
		// The lookup runs only while no entry has been cached yet.
		if (sku == null) {
			// Look up the offer entry matching the product's sku
			String offerText = offer.sku;
			// There are three GET_X_FOR_ONLY_Y entries, for 4000, 5000 and 6000, plus one
			// HOT_12K_CHIPS entry. An entry matches when its label equals the product sku, and the
			// first match wins.
			ArrayList<PeriodEntry> items = new ArrayList<PeriodEntry>();
			items.add(new PeriodEntry("GET_X_FOR_ONLY_Y", "y_hot_4000_chips", 4000L, 4000L));
			items.add(new PeriodEntry("GET_X_FOR_ONLY_Y", "y_hot_5000_chips", 5000L, 5000L));
			items.add(new PeriodEntry("GET_X_FOR_ONLY_Y", "y_hot_6000_chips", 6000L, 6000L));
			ArrayList<PeriodEntry> list = new ArrayList<PeriodEntry>(items);

			list.add(new PeriodEntry("HOT_12K_CHIPS", "y_hot_12k_chips"));
			for (PeriodEntry offerItem : list) {
				if (offerItem.label.equals(offerText)) {
					selectedSku = offerItem;
					break;
				}
			}

			// With no match, only the error is logged. The title and subtitle keep their earlier
			// text, and only the button text below is set.
			if (selectedSku == null) {
				AppLogger.error("*** Unknown sku: [" + offerText + "] ***");
			}
		}

		sku = this.selectedSku;
		if (sku != null) {
			// Entries with hasPeriod get the localized HOT_OFFER title. Their subtitle is
			// formatted from the entry key, a count built from startTime and the product title.
			// Other entries take their title and description from OfferPopup by key.
			final boolean hasPeriod = sku.hasPeriod;
			String key = sku.key;
			if (hasPeriod) {
				titleLabel.setText(AppState.localize("HOT_OFFER"));
				String period = UiHelper.formatCount(1, sku.startTime);
				subtitleLabel.setText(AppState.formatString(key, period, offer.title));
			} else {
				titleLabel.setText(OfferPopup.productTitle(key));
				subtitleLabel.setText(OfferPopup.productDescription(key));
			}
		}
		// The button text is set on every call, even when no entry was found.
		buyButton.setText(AppState.localize("BUY_CHIPS"));
	}

	@Override
	public final void setProcessing(boolean processing) {
		TextButton button = buyButton;
		// While processing is true, the button shows its disabled style, which is the dark tint.
		button.setDisabled((processing));
	}
}
