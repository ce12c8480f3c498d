/*
 * Click listener for the lobby's leaderboards button. After the isClickable check it logs the
 * click, sends one LeaderboardDataRequest for each entry in AppState.friends over the default
 * connection, and then pushes the game's storeView. Sent requests are tracked in
 * ConnectionManager.pendingRequests, and an index that already has a pending request is skipped,
 * so repeated clicks do not duplicate it. storeView is pushed even when AppState.friends is null
 * or a send fails.
 */
package app.screens;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.game3.GameScreen;
import app.game3.SettingsScreenTask;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import app.model.AppLogger;
import app.model.NamedIndex;
import app.net.ConnectionHub;
import ads.DeviceInfoProvider;
import game.protocol2.LeaderboardDataRequest;
import app.jalnerex.AppState;
import app.jalnerex.ConnectionManager;

public final class LeaderboardsButtonListener extends ClickListener {
	public final LobbyScreen2 owner;

	public LeaderboardsButtonListener(SettingsScreenTask task) {
		owner = task;
	}

	@Override
	public final void clicked(InputEvent event, float x, float y) {
		LobbyScreen2 screen = owner;
		if(!LobbyScreen2.isClickable(screen, screen.leaderboardsButton)) {
			return;
		}
		SettingsScreenTask task = (SettingsScreenTask) screen;
		((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("click_leaderboards");
		ConnectionManager manager;
		manager = ConnectionManager.getInstance();
		List<NamedIndex> list = AppState.friends;
		if(list == null) {
			AppLogger.error("No leaderboard infos!");
		} else {
			infos:
			for(NamedIndex info : list) {
				// Checked inside the loop, so a missing connection logs one error for each entry.
				if(manager.defaultConnection == null) {
					AppLogger.error("No default connection!");
					continue;
				}
				ArrayList<LeaderboardDataRequest> pending = manager.pendingRequests;
				// Skip leaderboards whose request is still pending
				for(LeaderboardDataRequest sent : pending) {
					if(sent.index == info.index) {
						AppLogger.error("GetLeaderboardDataRequest for index " + info.index + " already sent.");
						continue infos;
					}
				}
				Date now = new Date();
				LeaderboardDataRequest request;
				(request = new LeaderboardDataRequest()).index = info.index;
				// Asks for the first 50 results from position 0, in ascending order and including
				// the caller, with dateFrom and dateTo both set to the same current time.
				request.numResults = 50;
				request.startFrom = 0;
				request.ascending = true;
				request.includeCaller = true;
				request.dateFrom = now;
				request.dateTo = now;
				ConnectionHub hub = manager.defaultConnection.hub;
				if(hub != null && hub.sendRequest(request)) {
					// Only requests that were sent are recorded as pending, so a failed index is
					// tried again on the next click.
					pending.add(request);
				} else {
					AppLogger.error("Failed to send GetLeaderboardDataRequest. Index: " + info.index);
				}
			}
		}
		GameScreen game = task.game;
		game.pushView(game.storeView, true);
	}
}
