/*
 * When the consent setting changes, sets the settings screen's ads toggle on exactly when
 * Settings.adConsent equals 2, passing true as the second argument. Nothing happens while the
 * toggle is still null.
 */
package app.screens;

import app.jalnerex.Settings;
import app.events.ConsentSettingChangeListener;
import app.game3.SettingsScreenHolder;
import app.ui2.ToggleSwitch;

public final class RetryCallback implements ConsentSettingChangeListener {
    public final SettingsScreen owner;

    public RetryCallback(SettingsScreenHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onConsentChanged() {
        ToggleSwitch toggle = this.owner.adsToggle;
        if (toggle != null) {
            toggle.setOn(Settings.adConsent == 2, true);
        }
    }
}
