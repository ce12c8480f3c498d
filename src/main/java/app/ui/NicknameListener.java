/*
 * On each language change, resets the nickname screen's notes label to CHANGE_NICKNAME and its
 * primary button to CONFIRM, both freshly localized; the event itself is not read.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.jalnerex.AppState;

public final class NicknameListener implements LanguageListener {
    public final NicknameScreen dialog;

    public NicknameListener(NicknameScreen dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent event) {
        NicknameScreen dialog = this.dialog;
        dialog.notesLabel.setText(AppState.localize("CHANGE_NICKNAME"));
        dialog.primaryButton.setText(AppState.localize("CONFIRM"));
    }
}
