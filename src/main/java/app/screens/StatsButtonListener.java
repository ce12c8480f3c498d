package app.screens;

import app.game3.GameScreen;
import app.game3.SettingsScreenTask;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import ads.DeviceInfoProvider;
import app.protocol.GameActionRequest;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;

/**
 * Logs the click and asks for the player's statistics (GameActionRequest(0), no filters) on every
 * click, then shows settingsView. The cast
 * holds because the constructor only accepts a SettingsScreenTask.
 */
public final class StatsButtonListener extends ClickListener {
	public final LobbyScreen2 owner;

	public StatsButtonListener(SettingsScreenTask task) {
		owner = task;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		LobbyScreen2 screen = owner;
		if(LobbyScreen2.isClickable(screen, screen.statsButton)) {
			SettingsScreenTask task = (SettingsScreenTask) screen;
			((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_statistics");
			GameClient client = GameClient.getInstance();
			GameActionRequest request = new GameActionRequest(0);
			request.gameConfigId = AppState.getAppId();
			request.payload = null;
			client.sendRequest(request);
			GameScreen game = task.game;
			game.showView(game.settingsView);
		}
	}
}
