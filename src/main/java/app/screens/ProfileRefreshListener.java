/*
 * Language listener that applies a FriendSearchScreen's localized text again on each language
 * change.
 */
package app.screens;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;

public final class ProfileRefreshListener
    implements LanguageListener
{

    @Override
    public final void onLanguageChanged(LanguageChangedEvent languagechangedevent)
    {
        screen.applyLocalizedText();
    }

    public final FriendSearchScreen screen;

    public ProfileRefreshListener(FriendSearchScreen screen1)
    {
        screen = screen1;
    }
}
