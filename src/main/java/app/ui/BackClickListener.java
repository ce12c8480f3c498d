/*
 * Handles a click on the home button of an online-mode screen. Once ClickGuard accepts the click,
 * it queues a refresh timer on the shared action queue and then closes that screen.
 */
package app.ui;

import inputstate.ClickGuard;
import app.model.Timer;
import app.screens.OnlineModeContext;
import app.screens.RefreshCallback;
import app.jalnerex.AppState;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

@SuppressWarnings("unused")
public final class BackClickListener extends ClickListener
{
	public final GameResultPanel screen;

	public BackClickListener(OnlineModeContext screen2)
	{
		super();
		this.screen = screen2;
	}

	@Override
	public final void clicked(InputEvent actor, float x, float y)
	{
		if (ClickGuard.accepts(this.screen.homeButton))
		{
			OnlineModeContext context = (OnlineModeContext) this.screen;
			// The timer wraps a RefreshCallback for the same context and is built with 0.1f and 0.
			// It is queued before close() so that the refresh outlives the screen being closed.
			Timer timer = new Timer(new RefreshCallback(context), 0.1f, 0);
			AppState.actionQueue.add(timer);

			context.close();
		}
	}
}
