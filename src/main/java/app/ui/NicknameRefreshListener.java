/*
 * Re-applies the localized titles of the old and new nickname fields when the app language
 * changes. NicknameContent registers it, and NicknameScreen.onDispose removes it.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.jalnerex.AppState;

public final class NicknameRefreshListener implements LanguageListener
{
	public final NicknameScreen.NicknameContent content;

	public NicknameRefreshListener(NicknameScreen.NicknameContent content)
	{
		super();
		this.content = content;
	}

	@Override
	public final void onLanguageChanged(LanguageChangedEvent evt)
	{
		// Only the titles are re-localized; the text typed in the fields is left as it is.
		this.content.oldNicknameField.titleLabel.setText(AppState.localize("OLD_NICKNAME") );
		this.content.newNicknameField.titleLabel.setText(AppState.localize("NEW_NICKNAME") );
	}
}
