/*
 * Toggle switch for the chat setting. On each toggle it copies the chat toggle's isOn into
 * Settings.enableChat and saves the settings. It then posts a ChatSettingChangedEvent for
 * AppState.dispatcher through Gdx.app.postRunnable, so listeners run on a later render-thread pass
 * rather than inside the toggle handler.
 */
package app.screens;

import com.badlogic.gdx.Gdx;

import app.events.AppEventBus;
import app.events.ChatSettingChangedEvent;
import app.events.ChatSettingChangedRunnable;
import app.game3.SettingsScreenHolder;
import app.ui2.ToggleSwitch;
import app.jalnerex.AppState;
import app.jalnerex.Settings;

public final class SetModeAndRestartAction extends ToggleSwitch {
	public final SettingsScreen screen;

	public SetModeAndRestartAction(SettingsScreenHolder holder, boolean flag) {
		super(flag);
		screen = holder;
	}

	@Override
	public final void onToggled() {
		Settings.enableChat = screen.chatToggle.isOn;
		Settings.save();
		AppEventBus dispatcher = AppState.dispatcher;
		ChatSettingChangedEvent event = new ChatSettingChangedEvent();
		Gdx.app.postRunnable(new ChatSettingChangedRunnable(dispatcher, event));
	}
}
