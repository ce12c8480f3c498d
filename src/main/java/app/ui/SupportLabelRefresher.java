/*
 * Refreshes all of SupportContent's localized labels when the language changes by delegating to
 * setLabels. SupportContent creates and registers it, and SupportScreen.onDispose removes it.
 */
package app.ui;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class SupportLabelRefresher implements LanguageListener
{
	public final SupportScreen.SupportContent content;

	public SupportLabelRefresher(SupportScreen.SupportContent content)
	{
		super();
		this.content = content;
	}

	@Override
	public final void onLanguageChanged(LanguageChangedEvent evt)
	{
		this.content.setLabels();
	}
}
