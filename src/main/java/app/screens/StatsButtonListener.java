package app.screens;

import app.game3.GameScreen;
import app.game3.SettingsScreenTask;
import app.listeners.ClickListener;
import app.listeners.InputEvent;
import ads.DeviceInfoProvider;
import app.protocol.UserDataRequest;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;

/**
 * Logs the click and sends UserDataRequest(0) on every click, then shows settingsView. The cast
 * holds because the constructor only accepts a SettingsScreenTask.
 */
public final class StatsButtonListener extends ClickListener {
	public final BaseMenuScreen owner;

	public StatsButtonListener(SettingsScreenTask task) {
		owner = task;
	}

	@Override
	public final void onClick(InputEvent event, float x, float y) {
		BaseMenuScreen screen = owner;
		if(BaseMenuScreen.isClickable(screen, screen.statsButton)) {
			SettingsScreenTask task = (SettingsScreenTask) screen;
			((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_statistics");
			GameClient client = GameClient.getInstance();
			UserDataRequest request = new UserDataRequest(0);
			request.appId = AppState.getAppId();
			client.send(request);
			GameScreen game = task.game;
			game.showView(game.settingsView);
		}
	}
}
