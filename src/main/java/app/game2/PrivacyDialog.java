/*
 * Privacy notice popup. onOfferChanged saves the accepted flag, calls getLauncher on the platform
 * helper and moves on to the controller's personalized-ads consent step. onPlayerChanged exits the
 * app, and onOk opens the policy page through AndroidNet.
 */
package app.game2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidNet;

import app.ui.ConfirmPopup2;

import app.jalnerex.AppState;
import app.jalnerex.Settings;

import ads.DeviceInfoProvider;

public final class PrivacyDialog extends ConfirmPopup2 {
	public final JalnerexGame controller;

	public PrivacyDialog(JalnerexGame jalnerexGame, String str) {
		super(str);
		controller = jalnerexGame;
	}

	@Override
	public final void onOfferChanged() {
		Settings.privacyAccepted = true;
		Settings.save();
		// getLauncher's result is discarded; the call is made only for its effect before consent
		// is shown.
		DeviceInfoProvider platformHelper = (DeviceInfoProvider) AppState.getPlatformHelper();
		platformHelper.getLauncher();
		controller.showPersonalizedAdsConsent();
		close();
	}

	@Override
	public final void onPlayerChanged() {
		Gdx.app.exit();
		close();
	}

	@Override
	public final void onOk() {
		((AndroidNet) Gdx.net).openURI("https://publisher.example/privacypolicy/");
	}
}
