/*
 * Handles the next-game button of a result panel by queuing a ConfirmActionCallback that carries
 * the panel's subtitle, then closing the panel.
 */
package app.ui;

import inputstate.ClickGuard;
import app.model.Timer;
import app.screens.ConfirmActionCallback;
import app.screens.OnlineModeContext;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class ForfeitClickListener extends ClickListener
{
	public final GameResultPanel panel;

	public ForfeitClickListener(OnlineModeContext panel)
	{
		super();
		this.panel = panel;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y)
	{
		if (!ClickGuard.accepts(panel.nextButton))
			return;

		OnlineModeContext context = (OnlineModeContext) panel;
		String title = context.subtitle;
		// The callback goes onto AppState.actionQueue inside a Timer instead of running here, and
		// close() below runs at once.
		AppState.actionQueue.add(new Timer(new ConfirmActionCallback(context, title), 0.1f, 0.0f));
		context.close();
	}
}
