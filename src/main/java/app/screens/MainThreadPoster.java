/*
 * On each run event, queues a ProfileVisibilityTask for the lobby screen with
 * Gdx.app.postRunnable, so the task runs later on the libGDX application thread rather than on the
 * calling thread.
 */
package app.screens;

import app.events.RunListener;
import app.game3.SettingsScreenTask;
import com.badlogic.gdx.Gdx;

public final class MainThreadPoster implements RunListener {

    public final LobbyScreen2 screen;

    public MainThreadPoster(SettingsScreenTask screen) {
        this.screen = screen;
    }

    @Override
    public final void onRun() {
        LobbyScreen2 screen = this.screen;
        Gdx.app.postRunnable(new ProfileVisibilityTask(screen));
    }
}
