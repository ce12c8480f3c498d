package app.ui;

@SuppressWarnings("unused")
public final class SupportSendClickListener extends f2.f_2
{
	public final ScoreSheetPanel screen;

	public SupportSendClickListener(ScoreSheetPanel screen2)
	{
		super();

		this.screen = screen2;
	}

	@Override
	public final void l(c2.f_2 actor, float x, float y)
	{
		// onRoundChanged runs only when g2.g_2.q accepts the screen's iconImage.
		if (g2.g_2.q(this.screen.iconImage)) this.screen.onRoundChanged();
	}
}
