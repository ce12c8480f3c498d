/*
 * Action handler for MarketScreen that defers its work by posting a ScreenCleanupTask through
 * Gdx.app.postRunnable, so the task runs on the render thread.
 */
package app.screens;

import com.badlogic.gdx.Gdx;

import app.events.ActionHandler;

public final class DeferredCallback implements ActionHandler {
	public final MarketScreen screen;

	public DeferredCallback(MarketScreen marketScreen) {
		screen = marketScreen;
	}

	@Override
	public final void onAction() {
		Gdx.app.postRunnable(new ScreenCleanupTask(this));
	}
}
