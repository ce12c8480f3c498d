package app.ui;

public final class NextGameClickListener extends f2.f_2
{
	public final ChipsShopScreen panel;

	public NextGameClickListener(ChipsShopScreen panel)
	{
		super();
		this.panel = panel;
	}

	@Override
	public final void l(c2.f_2 event, float x, float y)
	{
		// Only a click accepted for buyButton starts the purchase flow.
		if (!g2.g_2.q(panel.buyButton))
			return;

		panel.showOfferAndDismiss();
	}
}
