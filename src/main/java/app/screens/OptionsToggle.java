/*
 * Toggle switch bound to the zero-score confirmation setting: each toggle copies the settings
 * screen's optionsToggle state into Settings.enableZeroScoreConfirmation and persists it at once
 * with Settings.save.
 */
package app.screens;

import app.game3.SettingsScreenHolder;
import app.ui2.ToggleSwitch;
import app.jalnerex.Settings;

public final class OptionsToggle extends ToggleSwitch {

    public final SettingsScreen settingsScreen;

    public OptionsToggle(SettingsScreenHolder holder, boolean isOn) {
        super(isOn);
        settingsScreen = holder;
    }

    @Override
    public final void onToggled() {
        Settings.enableZeroScoreConfirmation = settingsScreen.optionsToggle.isOn;
        Settings.save();
    }
}
