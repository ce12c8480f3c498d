/*
 * Toggle switch for ad consent. On each toggle it stores 2 in Settings.adConsent when adsToggle is
 * on and 3 when it is off, then saves the settings. It then posts a ConsentSettingChangedEvent for
 * AppState.dispatcher through Gdx.app.postRunnable, so listeners run on a later render-thread
 * pass.
 */
package app.screens;

import com.badlogic.gdx.Gdx;

import app.events.AppEventBus;
import app.events.ConsentSettingChangedEvent;
import app.events.ConsentSettingChangedRunnable;
import app.game3.SettingsScreenHolder;
import app.ui2.ToggleSwitch;
import app.jalnerex.AppState;
import app.jalnerex.Settings;

public final class SetOnlineModeAndRestartAction extends ToggleSwitch {
	public final SettingsScreen screen;

	public SetOnlineModeAndRestartAction(SettingsScreenHolder holder, boolean flag) {
		super(flag);
		screen = holder;
	}

	@Override
	public final void onToggled() {
		int adsAllowed;
		if(screen.adsToggle.isOn) {
			adsAllowed = 2;
		} else {
			adsAllowed = 3;
		}
		Settings.adConsent = adsAllowed;
		Settings.save();
		AppEventBus dispatcher = AppState.dispatcher;
		ConsentSettingChangedEvent event = new ConsentSettingChangedEvent();
		Gdx.app.postRunnable(new ConsentSettingChangedRunnable(dispatcher, event));
	}
}
