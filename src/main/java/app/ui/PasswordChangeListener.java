/*
 * Re-localizes the password dialog on each language change, setting its notes label to the
 * CHANGE_PASSWORD text and its primary button to the CONFIRM text.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.jalnerex.AppState;

public final class PasswordChangeListener implements LanguageListener
{
	public final ChangePasswordDialog owner;

	public PasswordChangeListener(ChangePasswordDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onLanguageChanged(LanguageChangedEvent event)
	{
		String title = AppState.localize("CHANGE_PASSWORD");
		owner.notesLabel.setText(title);
		String confirm = AppState.localize("CONFIRM");
		owner.primaryButton.setText(confirm);
	}
}
