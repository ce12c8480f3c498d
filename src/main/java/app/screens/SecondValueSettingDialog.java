/*
 * Toggle switch that, on each toggle, copies the owner's autoRollToggle state, not its own, into
 * Settings.enableAutoRoll and saves the settings.
 */
package app.screens;

import app.jalnerex.Settings;
import app.game3.SettingsScreenHolder;
import app.ui2.ToggleSwitch;

public final class SecondValueSettingDialog extends ToggleSwitch {
    public final SettingsScreen owner;

    public SecondValueSettingDialog(SettingsScreenHolder owner, boolean on) {
        super(on);
        this.owner = owner;
    }

    @Override
    public final void onToggled() {
        Settings.enableAutoRoll = this.owner.autoRollToggle.isOn;
        Settings.save();
    }
}
