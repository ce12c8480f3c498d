/*
 * On each update event, queues a ProfileVisibilityTask for the held lobby screen through
 * Gdx.app.postRunnable, so the task runs on the main loop rather than inside the dispatch.
 */
package app.screens;

import com.badlogic.gdx.Gdx;

import events.UpdateListener;
import app.game3.SettingsScreenTask;

public final class DeferredLoadListener implements UpdateListener {
    public final LobbyScreen2 screen;

    public DeferredLoadListener(SettingsScreenTask screen) {
        this.screen = screen;
    }

    @Override
    public final void onUpdate() {
        Gdx.app.postRunnable(new ProfileVisibilityTask(this.screen));
    }
}
