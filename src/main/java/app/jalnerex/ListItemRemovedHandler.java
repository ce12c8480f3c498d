/*
 * Drops the owner's pending leaderboard data requests for the user named in a user event. The list
 * is scanned from the end, so removing an entry does not shift the indices still to be visited.
 */
package app.jalnerex;

import app.events.UserEvent;
import app.events.UserEventListener;
import app.model.Leaderboard;
import game.protocol2.LeaderboardDataRequest;

/**
 * Contains functionality for handling removed items from a list.
 */
public final class ListItemRemovedHandler implements UserEventListener {
    public final ConnectionManager owner;

    public ListItemRemovedHandler(ConnectionManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onUserEvent(UserEvent evt) {
        Leaderboard user = evt.user;
        // Events without a user leave the list untouched. Every entry whose index matches is
        // removed, not just the first one.
        if (user != null) {
            int len = owner.pendingRequests.size();

            while(--len >= 0) {
                LeaderboardDataRequest p = (LeaderboardDataRequest) owner.pendingRequests.get(len);
                if (p.index == user.index) {
                    owner.pendingRequests.remove(len);
                }
            }

        }
    }
}
