/*
 * Language listener that applies a MarketScreen's localized text again whenever the language
 * changes.
 */
package app.screens;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class CloseListener
    implements LanguageListener
{

    public CloseListener(MarketScreen marketscreen)
    {
        screen = marketscreen;
    }

    @Override
    public final void onLanguageChanged(LanguageChangedEvent languagechangedevent)
    {
        screen.applyLocalizedText();
    }

    public final MarketScreen screen;
}
