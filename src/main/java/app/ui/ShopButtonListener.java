package app.ui;

import app.util.Codec;

/**
 * Close icon handler. Closes the shop only while Codec.isClickable accepts the icon.
 */
public final class ShopButtonListener extends f2.f_2 {
	public final ChipsShopScreen shop;

	public ShopButtonListener(ChipsShopScreen shop) {
		super();
		this.shop = shop;
	}

	@Override
	public final void l(c2.f_2 from, float x, float y) {
		ChipsShopScreen shop = this.shop;
		boolean clickable = Codec.isClickable(shop.chipsIcon);
		if (clickable) {
			shop.close();
		}
	}
}
