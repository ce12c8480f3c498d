/*
 * Closes the result panel when its close badge (trophyImage) is tapped, provided ClickGuard
 * accepts the click on that badge.
 */
package app.ui;

import inputstate.ClickGuard;
import app.screens.OnlineModeContext;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ResumeClickListener extends ClickListener
{
	public final GameResultPanel panel;

	public ResumeClickListener(OnlineModeContext panel)
	{
		super();
		this.panel = panel;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y)
	{
		if (!ClickGuard.accepts(panel.trophyImage))
			return;

		((OnlineModeContext)panel).close();
	}
}
