/*
 * Click listener for the lobby's history button. When LobbyScreen2.isClickable accepts it, it logs
 * "click_history" and shows the game's profileView. The owner is stored as a LobbyScreen2 and cast
 * back to SettingsScreenTask; the cast holds because the constructor accepts only a
 * SettingsScreenTask.
 */
package app.screens;

import app.game3.GameScreen;
import app.game3.SettingsScreenTask;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import ads.DeviceInfoProvider;
import app.jalnerex.AppState;

public final class HistoryButtonListener extends ClickListener {
	public final LobbyScreen2 owner;

	public HistoryButtonListener(SettingsScreenTask task) {
		owner = task;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		LobbyScreen2 screen = owner;
		if(LobbyScreen2.isClickable(screen, screen.historyButton)) {
			SettingsScreenTask task = (SettingsScreenTask) screen;
			((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_history");
			GameScreen game = task.game;
			game.showView(game.profileView);
		}
	}
}
