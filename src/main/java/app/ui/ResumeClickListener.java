package app.ui;

import app.screens.OnlineModeContext;

public final class ResumeClickListener extends f2.f_2
{
	public final GameResultPanel panel;

	public ResumeClickListener(OnlineModeContext panel)
	{
		super();
		this.panel = panel;
	}

	@Override
	public final void l(c2.f_2 event, float x, float y)
	{
		// The check is on trophyImage, the actor this listener is attached to.
		if (!g2.g_2.q(panel.trophyImage))
			return;

		((OnlineModeContext)panel).close();
	}
}
