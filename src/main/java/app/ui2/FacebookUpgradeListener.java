/*
 * Receives Facebook login results; errors, failures and cancels are only logged, while a success
 * is routed by the ordinal of the stored mode. Ordinal 0 hands the access token to the app's
 * regular login handler, ordinal 1 finishes an account upgrade, and any other ordinal does
 * nothing.
 */
package app.ui2;

import ads.DeviceInfoProvider;
import app.events.SyncEvent;
import app.model.AppLogger;
import platform.FacebookLogin;
import util.IntArrays;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;
import java.util.HashMap;

public final class FacebookUpgradeListener
		implements FacebookLogin.LoginListener<FacebookLogin.LoginResult> {
	public final LoginScreen screen;
	public final int mode;

	public FacebookUpgradeListener(final LoginScreen screen, int mode) {
		this.screen = screen;
		this.mode = mode;
	}

	@Override
	public final void onError(final FacebookLogin.LoginError error) {
		AppLogger.error("Error: " + error.message);
	}

	@Override
	public final void onSuccess(final FacebookLogin.LoginResult result) {
		AppLogger.info("Token received");
		int index = IntArrays.ordinal(this.mode);
		if (index != 0) {
			if (index == 1) {
				FacebookLogin.AccessToken accessToken = result.accessToken;
				LoginScreen screenRef = this.screen;
				// The upgrade path logs an upgrade_finished event tagged with the provider, parks
				// the token on the screen, drops the cached game data, queues a sync event and
				// resets the game client.
				HashMap<String, String> params = new HashMap<>();
				params.put("provider", "facebook");
				((DeviceInfoProvider) AppState.getPlatformHelper()).logEvent("upgrade_finished", params);
				screenRef.pendingDialog = accessToken;
				AppState.gameData = null;
				AppState.dispatcher.addUserDataChange(new SyncEvent());
				GameClient.getInstance().reset(true);
			}
		} else {
			AppState.onFacebookLoginSuccess(result.accessToken);
		}
	}

	@Override
	public final void onCancel() {
		AppLogger.info("Canceled");
	}

	@Override
	public final void onFail(Throwable throwable) {
		AppLogger.error("Failed: " + throwable.getMessage());
	}
}
