/*
 * Toggle switch that, on each toggle, copies the owner's soundToggle state into
 * Settings.enableSounds and saves the settings at once.
 */
package app.screens;

import app.jalnerex.Settings;
import app.game3.SettingsScreenHolder;
import app.ui2.ToggleSwitch;

public final class ValueSettingDialog extends ToggleSwitch {
    public final SettingsScreen owner;

    public ValueSettingDialog(SettingsScreenHolder owner, boolean on) {
        super(on);
        this.owner = owner;
    }

    @Override
    public final void onToggled() {
        Settings.enableSounds = this.owner.soundToggle.isOn;
        Settings.save();
    }
}
