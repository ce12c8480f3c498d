/*
 * On a language change, reloads the localized text of the friends screen's empty-list message and
 * of its add-buddies button, so both follow the new language without rebuilding the screen.
 */
package app.ui2;

import app.events.LanguageChangedEvent;
import app.events.LanguageListener;
import app.jalnerex.AppState;

public final class FriendsEmptyListener implements LanguageListener
{
    public final FriendsScreen owner;

    public FriendsEmptyListener(final FriendsScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onLanguageChanged(final LanguageChangedEvent languageChangedEvent) {
        final FriendsScreen owner = this.owner;
        owner.noFriendsLabel.setText(AppState.localize("NO_FRIENDS_MESSAGE"));
        owner.addButton.setText(AppState.localize("ADD_BUDDIES"));
    }
}
