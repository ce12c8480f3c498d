/*
 * Closes the chips shop popup when its close icon is tapped, but only when ClickGuard accepts that
 * icon at the moment of the click.
 */
package app.ui;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ShopButtonListener extends ClickListener {
	public final ChipsShopScreen shop;

	public ShopButtonListener(ChipsShopScreen shop) {
		super();
		this.shop = shop;
	}

	@Override
	public final void clicked(InputEvent from, float x, float y) {
		ChipsShopScreen shop = this.shop;
		boolean clickable = ClickGuard.accepts(shop.chipsIcon);
		if (clickable) {
			shop.close();
		}
	}
}
