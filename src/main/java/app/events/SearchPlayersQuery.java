/*
 * Carries a user data message as the event that SearchPlayersNotifier hands to each
 * SearchPlayersReceived listener.
 */
package app.events;

import app.message.UserDataMessage;

/** Event for the SearchPlayersReceived listeners. */
public final class SearchPlayersQuery extends AppEvent {
    public final UserDataMessage query;

    public SearchPlayersQuery(UserDataMessage query) {
        super(17);
        this.query = query;
    }
}
