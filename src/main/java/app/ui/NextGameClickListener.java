/*
 * Starts the purchase flow of a ChipsShopScreen through showOfferAndDismiss when its buy button is
 * tapped and ClickGuard accepts the click.
 */
package app.ui;

import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class NextGameClickListener extends ClickListener
{
	public final ChipsShopScreen panel;

	public NextGameClickListener(ChipsShopScreen panel)
	{
		super();
		this.panel = panel;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y)
	{
		if (!ClickGuard.accepts(panel.buyButton))
			return;

		panel.showOfferAndDismiss();
	}
}
