/*
 * Rebuilds the friends panel's request rows each time buddy requests change. Every old row is
 * taken off the panel, and a new selected InviteBuddiesScreen row is made for each entry of
 * PendingMessages' sentList. The panel and the screen's empty-state display are then refreshed.
 */
package app.ui2;

import app.events.BuddyRequestsListener;
import app.model.OnlineUserInfo;
import app.jalnerex.PendingMessages;
import java.util.ArrayList;
import java.util.List;

public final class EmptyListReloadListener implements BuddyRequestsListener
{
    public final FriendsScreen owner;
    
    public EmptyListReloadListener(final FriendsScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onBuddyRequestsChanged() {
        final FriendsScreen owner = this.owner;
        final BuddiesPanel panel = owner.friendList;
        final List<OnlineUserInfo> sent = PendingMessages.getInstance().sentList;
        final ArrayList<PlayerRow> rows = panel.requests;
        // Old rows are detached from the panel before the list is cleared; otherwise they would
        // stay on the panel with no list entry left to remove them later.
        for (final PlayerRow playerRow : rows) {
            panel.removeActor(playerRow);
        }
        rows.clear();
        for (final OnlineUserInfo info : sent) {
            final PlayerRow row = new InviteBuddiesScreen(info);
            row.selected = true;
            row.layout();
            rows.add(row);
            panel.addActor(row);
        }
        // Panel layout runs once, after all rows are in, and updateEmptyState runs last so it
        // works on the rebuilt rows; an empty sentList leaves no request rows.
        panel.layout();
        owner.updateEmptyState();
    }
}
