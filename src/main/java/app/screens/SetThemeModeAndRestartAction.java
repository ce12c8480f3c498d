/*
 * Toggle switch for push notifications. On each toggle it copies the push toggle's isOn into
 * Settings.enablePush and saves the settings. It then posts a SessionSignal for
 * AppState.dispatcher through a PushSettingChangedRunnable via Gdx.app.postRunnable.
 */
package app.screens;

import com.badlogic.gdx.Gdx;

import app.events.AppEventBus;
import app.events.SessionSignal;
import app.events.PushSettingChangedRunnable;
import app.game3.SettingsScreenHolder;
import app.ui2.ToggleSwitch;
import app.jalnerex.AppState;
import app.jalnerex.Settings;

public final class SetThemeModeAndRestartAction extends ToggleSwitch {
	public final SettingsScreen screen;

	public SetThemeModeAndRestartAction(SettingsScreenHolder holder, boolean flag) {
		super(flag);
		screen = holder;
	}

	@Override
	public final void onToggled() {
		Settings.enablePush = screen.pushToggle.isOn;
		Settings.save();
		AppEventBus dispatcher = AppState.dispatcher;
		SessionSignal event = new SessionSignal();
		Gdx.app.postRunnable(new PushSettingChangedRunnable(dispatcher, event));
	}
}
