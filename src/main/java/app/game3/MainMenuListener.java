/*
 * Forwards menu events to navigation on the task screen, using views taken from the panel screen:
 * clearing games returns home, preparing schedules a retry timer, release shows the promo view,
 * and reset pushes the HUD view.
 */
package app.game3;

import ads.DeviceInfoProvider;
import app.model.Timer;
import app.jalnerex.AppState;

public final class MainMenuListener extends app.screens.GameScreen {
    public final GameScreen panel;
    public final GameScreen task;

    public MainMenuListener(final GameScreen panel, final GameScreen task) {
        this.panel = panel;
        this.task = task;
    }

    @Override
    public void onGamesCleared() {
        task.pushView(panel.homeView, true);
    }

    @Override
    public void onPrepare() {
        // Nothing runs at once: a Timer wrapping RetryCallback is added to the shared action
        // queue.
        AppState.actionQueue.add(new Timer(new RetryCallback(this.task), 0.5f, 0.0f));
    }

    @Override
    public void onRelease() {
        ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_instructions");
        task.showView(panel.promoView);
    }


    @Override
    public void onReset() {
        ((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_settings");
        task.pushView(panel.hudView, true);
    }
}
